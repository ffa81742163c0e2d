/*
 * Sets the encoding string from args[1] on the tracker named by args[0]. The AIR caller sees true
 * once it is set, false when eContext.v is false or no tracker has that ID, and null whenever an
 * exception is caught.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetEncodingFunction
        implements FREFunction
{

    public static final String TAG = SetEncodingFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            // Nothing is read from args until this check passes, so a false flag answers false
            // even for an empty array.
            if (eContext.v)
            {
                String trackingID = args[0].getAsString();
                String encoding     = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    // The encoding name is forwarded as given; it is not checked against known
                    // charsets here.
                    tracker.tracker.setEncoding(encoding);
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
