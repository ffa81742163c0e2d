/*
 * Passes ActionScript's opt-out choice to the controller and returns whether it was applied.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as a boolean that opts the app out of analytics or back in.
 */
public class SetAppOptOutFunction
        implements FREFunction
{

    public static final String TAG = SetAppOptOutFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            // With eContext.v false, args is not read and false is returned, even if args[0] is
            // missing.
            if (eContext.v)
            {
                // A missing or non-boolean args[0] throws here, so null comes back instead of
                // false.
                boolean optOut = args[0].getAsBool();
                eContext.controller().setAppOptOut(optOut);
                success = true;
            }
            // True only after setAppOptOut returned without throwing.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
