/*
 * Sets the screen width and height on the tracker selected by the tracking ID in args[0], reading
 * args[1] and args[2] as integers. It needs three arguments. It returns true after the set, false
 * if eContext.v is false or no tracker matches, and null if anything throws.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetScreenResolutionFunction
        implements FREFunction
{

    public static final String TAG = SetScreenResolutionFunction.class.getSimpleName();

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
                int width = args[1].getAsInt();
                // A two-element args array throws ArrayIndexOutOfBoundsException here, and the
                // call returns null.
                int height = args[2].getAsInt();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    // Width comes first and height second; for example, args ("C", 1080, 1920)
                    // pass 1080 and then 1920.
                    tracker.tracker.setScreenResolution(width, height);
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
