/*
 * Forwards a hostname from args[1] to the tracker selected by the tracking ID in args[0]. It
 * returns true after the set, false when eContext.v is false or the controller has no matching
 * tracker, and null when the try block throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetHostnameFunction
        implements FREFunction
{

    public static final String TAG = SetHostnameFunction.class.getSimpleName();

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
                // Any string is accepted; the handler does no hostname validation.
                String hostname     = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // For an unregistered ID the tracker is left untouched and success stays false, so
                // the caller can tell "no tracker" (false) from an exception (null).
                if (tracker != null)
                {
                    tracker.tracker.setHostname(hostname);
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
