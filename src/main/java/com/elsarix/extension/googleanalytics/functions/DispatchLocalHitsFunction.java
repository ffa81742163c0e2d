/*
 * Lets ActionScript flush stored hits on demand through the context's controller, answering with a
 * boolean.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking no arguments; it sends the hits stored on the device now.
 */
public class DispatchLocalHitsFunction
        implements FREFunction
{

    public static final String TAG = DispatchLocalHitsFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            // When eContext.v is false, the controller is never called and false is returned.
            if (eContext.v)
            {
                eContext.controller().dispatchLocalHits();
                success = true;
            }
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        // Stays null if the cast or the dispatch threw; the exception is logged instead of
        // reaching the caller.
        return returnValue;
    }

}
