/*
 * Sets the title from args[1] on the tracker matched by the tracking ID in args[0]. The reply is
 * true after the set, false if eContext.v is false or the ID is not registered, and null if
 * anything in the try block throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetTitleFunction
        implements FREFunction
{

    public static final String TAG = SetTitleFunction.class.getSimpleName();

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
                // Forwarded unchanged; the handler applies no length limit or trimming.
                String title = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // A missing tracker is reported as false rather than thrown, so only an exception
                // produces null.
                if (tracker != null)
                {
                    tracker.tracker.setTitle(title);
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
