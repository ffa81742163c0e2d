/*
 * Sets the app name on the tracker matching args[0], taking the name from args[1]. Control runs
 * through the cast, the flag check, the argument reads, the lookup and then the set. Each failed
 * check leaves success false, while a thrown exception skips newObject and returns null.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppNameFunction
        implements FREFunction
{

    public static final String TAG = SetAppNameFunction.class.getSimpleName();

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
                // Both arguments must convert to strings; a type mismatch throws here, and the
                // call returns null rather than false.
                String trackingID = args[0].getAsString();
                String appName = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setAppName(appName);
                    success = true;
                }
            }
            // Runs whether or not the name was set, so the true and false outcomes share this one
            // exit.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
