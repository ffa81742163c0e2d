/*
 * Forwards a screen colors string from args[1] to the tracker picked by the tracking ID in
 * args[0]. It returns true once the string is forwarded, false when eContext.v is false or the ID
 * has no tracker, and null when the try block throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetScreenColorsFunction
        implements FREFunction
{

    public static final String TAG = SetScreenColorsFunction.class.getSimpleName();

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
                String trackingID   = args[0].getAsString();
                // Read as a string, not a number, and passed on without parsing.
                String screenColors = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // An unknown ID leaves success false, which differs from the null returned after
                // an exception.
                if (tracker != null)
                {
                    tracker.tracker.setScreenColors(screenColors);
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
