/*
 * Passes a dispatch period from ActionScript to the controller and returns whether it was applied.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as the dispatch period in seconds.
 */
public class SetLocalDispatchPeriodFunction
        implements FREFunction
{

    public static final String TAG = SetLocalDispatchPeriodFunction.class.getSimpleName();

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
                // If args[0] is missing or cannot be read as an int, this throws and null is
                // returned instead of false; otherwise the value goes on as is, so 30 means 30
                // seconds.
                int seconds = args[0].getAsInt();
                eContext.controller().setLocalDispatchPeriod(seconds);
                success = true;
            }
            // True only after setLocalDispatchPeriod returned without throwing.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
