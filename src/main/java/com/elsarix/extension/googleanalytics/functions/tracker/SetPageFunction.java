/*
 * Sets the page value from args[1] on the tracker chosen by the tracking ID in args[0]. It answers
 * true once the page is set and false if eContext.v is false or no tracker matches. It answers
 * null when an exception is caught and passed to Errors.handleException.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetPageFunction
        implements FREFunction
{

    public static final String TAG = SetPageFunction.class.getSimpleName();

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
                // The page string is forwarded to the tracker unchanged.
                String page         = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // With args ("B", "/home") and no tracker under "B", the set is skipped and false
                // comes back rather than null.
                if (tracker != null)
                {
                    tracker.tracker.setPage(page);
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
