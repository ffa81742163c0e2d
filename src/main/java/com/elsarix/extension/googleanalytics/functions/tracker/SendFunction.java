package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

import java.util.HashMap;

/**
 * Handler taking args[0] as the tracking ID, followed by the hit's parameters as key and value
 * pairs (args[1] key, args[2] value, args[3] key, ...), and sending that hit.
 */
public class SendFunction
        implements FREFunction
{

    public static final String TAG = SendFunction.class.getSimpleName();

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

                HashMap<String, String> params = new HashMap<String, String>();
                // A key without a following value is left out.
                for (int i = 1; i + 1 < args.length; i += 2)
                {
                    params.put(args[i].getAsString(), args[i + 1].getAsString());
                }

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.send(params);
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
