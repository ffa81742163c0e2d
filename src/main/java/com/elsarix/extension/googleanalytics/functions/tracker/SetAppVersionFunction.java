/*
 * Passes an app version string from args[1] to the tracker found by the tracking ID in args[0]. It
 * returns true after the set and false if eContext.v is false or the ID has no tracker. It returns
 * null if an exception is caught and handed to Errors.handleException.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppVersionFunction
        implements FREFunction
{

    public static final String TAG = SetAppVersionFunction.class.getSimpleName();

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
                // The version is passed on as given; no format check is made here.
                String appVersion = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // With args ("A", "1.0") and no tracker under "A", this branch is skipped and the
                // caller receives false.
                if (tracker != null)
                {
                    tracker.tracker.setAppVersion(appVersion);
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
