/*
 * Sets a client ID on the tracker whose tracking ID is args[0], using args[1] as the new ID. The
 * handler answers true after the set and false when eContext.v is false or the lookup returns
 * null. It answers null if an exception reaches the catch.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetClientIdFunction
        implements FREFunction
{

    public static final String TAG = SetClientIdFunction.class.getSimpleName();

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
                // The string goes to the tracker unchanged; this handler neither trims nor
                // validates it.
                String clientId     = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                if (tracker != null)
                {
                    tracker.tracker.setClientId(clientId);
                    success = true;
                }
            }
            // Only an exception thrown before this point leaves the return value null.
            returnValue = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
