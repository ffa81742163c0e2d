/*
 * Turns the string in args[1] into an android.net.Uri and hands it to setCampaignParamsOnNextHit
 * on the tracker chosen by the tracking ID in args[0]. It returns true once the Uri is handed
 * over, false if eContext.v is false or no tracker matches, and null when anything throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetCampaignParamsOnNextHitFunction
        implements FREFunction
{

    public static final String TAG = SetCampaignParamsOnNextHitFunction.class.getSimpleName();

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
                String urlString = args[1].getAsString();

                // Parsing happens before the lookup, so it runs even when no tracker matches, and
                // the result is then discarded.
                Uri url = Uri.parse(urlString);

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    // The Uri object, not the original string, is what reaches the tracker.
                    tracker.tracker.setCampaignParamsOnNextHit(url);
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
