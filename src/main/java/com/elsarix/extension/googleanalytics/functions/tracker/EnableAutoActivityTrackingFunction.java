/*
 * Switches automatic activity tracking for one tracker from an AIR call, looking the tracker up by
 * ID through the context's controller. It answers true only when eContext.v holds and the lookup
 * finds a tracker, and false otherwise. It answers null when an exception is caught and logged.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as the tracking ID and args[1] as a boolean that turns automatic activity
 * tracking on or off for that tracker.
 */
public class EnableAutoActivityTrackingFunction
        implements FREFunction
{

    public static final String TAG = EnableAutoActivityTrackingFunction.class.getSimpleName();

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
                // getAsBool throws for a non-boolean such as the string "yes"; the catch logs it
                // and the call answers null.
                boolean value = args[1].getAsBool();

                // A null lookup leaves success false and changes nothing.
                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.enableAutoActivityTracking(value);
                    success = true;
                }
            }
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
