/*
 * Sets a numeric sample rate on the tracker found by the tracking ID in args[0], reading args[1]
 * as a double. The reply is true after the set, false if eContext.v is false or no tracker
 * matches, and null when an exception is caught.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetSampleRateFunction
        implements FREFunction
{

    public static final String TAG = SetSampleRateFunction.class.getSimpleName();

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
                // getAsDouble throws if args[1] is not a number, which makes the result null. No
                // range check is made here, so a value such as 150.0 is forwarded as is.
                double sampleRate = args[1].getAsDouble();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setSampleRate(sampleRate);
                    success = true;
                }
            }

            // Reached for both the true and false outcomes.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
