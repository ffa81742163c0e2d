/*
 * Sets the language on the tracker found by the tracking ID in args[0], with the language string
 * taken from args[1]. The boolean reply is true once the language is applied, false if eContext.v
 * is false or the ID is unknown, and null if an exception occurs.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetLanguageFunction
        implements FREFunction
{

    public static final String TAG = SetLanguageFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            if (eContext.v)
            {
                String trackingID = args[0].getAsString();
                // Passed through unchanged; no locale parsing or case normalisation happens here.
                String language = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setLanguage(language);
                    success = true;
                }
            }
            // Both false and true leave through this one newObject call, while an exception skips
            // it.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
