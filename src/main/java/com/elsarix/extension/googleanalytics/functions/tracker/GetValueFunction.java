package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as the tracking ID and args[1] as a parameter key, and returning the value
 * that tracker holds for the key.
 */
public class GetValueFunction
        implements FREFunction
{

    public static final String TAG = GetValueFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            if (eContext.v)
            {
                String trackingID = args[0].getAsString();
                String key        = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // Without a tracker the result stays null.
                if (tracker != null)
                {
                    returnValue = FREObject.newObject(tracker.tracker.get(key));
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
