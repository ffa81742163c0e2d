package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking no arguments and returning the stored install referrer.
 */
public class GetInstallReferrerFunction
        implements FREFunction
{

    public static final String TAG = GetInstallReferrerFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            // The referrer comes from the app preferences, not the SDK, so it is read even when
            // the SDK is switched off.
            returnValue = FREObject.newObject(eContext.controller().getInstallReferrer());
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
