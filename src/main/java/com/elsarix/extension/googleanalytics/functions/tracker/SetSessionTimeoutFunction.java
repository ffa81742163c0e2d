/*
 * Sets a session timeout on the tracker found by the tracking ID in args[0], reading the timeout
 * in args[1] as an int. It gives true once the timeout is set, false when eContext.v is false or
 * no tracker matches, and null when an exception is caught.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetSessionTimeoutFunction
        implements FREFunction
{

    public static final String TAG = SetSessionTimeoutFunction.class.getSimpleName();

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
                // getAsInt throws on a non-numeric value, which gives null. The int is forwarded
                // without any range or unit check here.
                int sessionTimeout = args[1].getAsInt();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setSessionTimeout(sessionTimeout);
                    success = true;
                }
            }

            // Shared exit for the true and false outcomes.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
