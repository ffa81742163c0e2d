/*
 * Reads the app-wide opt-out setting from the controller and returns it to ActionScript as a
 * boolean.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking no arguments and returning whether the app has opted out of analytics.
 */
public class GetAppOptOutFunction
        implements FREFunction
{

    public static final String TAG = GetAppOptOutFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean value = false;
            // With eContext.v false this answers false, the same as an app that has not opted out.
            if (eContext.v)
            {
                value = eContext.controller().getAppOptOut();
            }
            returnValue = FREObject.newObject(value);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        // Null, not false, when the cast or the controller call threw.
        return returnValue;
    }

}
