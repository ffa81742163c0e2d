/*
 * Forwards an app installer ID to the tracker registered under the tracking ID in args[0]; args[1]
 * carries the installer ID. It returns a boolean FREObject: true after the set, false when
 * eContext.v is false or the lookup finds nothing, and null when an exception is caught.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppInstallerIdFunction
        implements FREFunction
{

    public static final String TAG = SetAppInstallerIdFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            // The cast throws ClassCastException for any other context type; the catch below turns
            // that into a null result.
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;

            boolean success = false;
            if (eContext.v)
            {
                String trackingID   = args[0].getAsString();
                String appInstallerId = args[1].getAsString();

                TrackerController tracker = eContext.controller().getTracker(trackingID);
                // A missing tracker is not an error here: success stays false and no exception is
                // raised.
                if (tracker != null)
                {
                    tracker.tracker.setAppInstallerId(appInstallerId);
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
