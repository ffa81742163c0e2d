/*
 * Sets the app ID on one tracker, picked by the tracking ID in args[0], using args[1] as the
 * value. The AIR caller gets true once the ID is set. It gets false when eContext.v is false or no
 * tracker matches, and null if anything throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppIdFunction
        implements FREFunction
{

    public static final String TAG = SetAppIdFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            // Arguments are read only inside this branch, so a call with too few args still
            // answers false here.
            if (eContext.v)
            {
                String trackingID = args[0].getAsString();
                String val        = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // getTracker returns null for an unknown ID, for example "X" that was never
                // registered, and the result is false without any tracker being touched.
                if (tracker != null)
                {
                    tracker.tracker.setAppId(val);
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
