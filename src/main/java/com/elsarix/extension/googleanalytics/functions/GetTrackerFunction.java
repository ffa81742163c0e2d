/*
 * Looks up or creates the tracker for a tracking ID through the controller and tells ActionScript
 * whether it got one. The tracker object itself is not returned.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as the tracking ID; it creates the tracker if needed and returns whether
 * one exists.
 */
public class GetTrackerFunction
        implements FREFunction
{

    public static final String TAG = GetTrackerFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            TrackerController tracker = null;
            if (eContext.v)
            {
                // args[0] must be present; a missing or non-string argument throws, so null is
                // returned rather than false.
                String trackingID = args[0].getAsString();

                tracker = eContext.controller().getTracker(trackingID);
            }
            // False when eContext.v is false or when getTracker returned null.
            returnValue = FREObject.newObject(tracker != null);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
