/*
 * Sets the tracker's use-secure flag to the boolean in args[1], with the tracker chosen by the
 * tracking ID in args[0]. It returns true once the flag is set, false if eContext.v is false or no
 * tracker matches, and null on any caught exception.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetUseSecureFunction
        implements FREFunction
{

    public static final String TAG = SetUseSecureFunction.class.getSimpleName();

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
                // getAsBool throws if args[1] is not a Boolean, so that case returns null, not
                // false.
                boolean value = args[1].getAsBool();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setUseSecure(value);
                    success = true;
                }
            }
            // The returned boolean reports whether the set happened, not the flag value that was
            // set.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
