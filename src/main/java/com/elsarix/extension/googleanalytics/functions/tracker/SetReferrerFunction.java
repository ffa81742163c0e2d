/*
 * Hands the referrer string in args[1] to the tracker identified by args[0]. It returns true after
 * the set and false when eContext.v is false or the controller finds no tracker. It returns null
 * if the cast, an argument read or the set throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetReferrerFunction
        implements FREFunction
{

    public static final String TAG = SetReferrerFunction.class.getSimpleName();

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
                // Passed on as given; it is not parsed into a Uri.
                String referrer     = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setReferrer(referrer);
                    success = true;
                }
            }
            // Only this line creates the reply, so a thrown exception leaves returnValue null.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
