/*
 * Applies the location string in args[1] to the tracker matched by the tracking ID in args[0]. It
 * gives true after the call, false when eContext.v is false or the lookup yields null, and null if
 * anything throws on the way.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetLocationFunction
        implements FREFunction
{

    public static final String TAG = SetLocationFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            // Because args are read inside this branch, a false flag never fails on missing
            // arguments.
            if (eContext.v)
            {
                String trackingID = args[0].getAsString();
                String location = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    // The string is forwarded as received; the handler does not parse it as a URL.
                    tracker.tracker.setLocation(location);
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
