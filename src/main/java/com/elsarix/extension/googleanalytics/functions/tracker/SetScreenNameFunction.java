/*
 * Sets the screen name on the tracker for the tracking ID in args[0]. It reads both arguments
 * before the eContext.v check. When that check fails it yields null, not false.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking args[0] as the tracking ID and args[1] as the screen name; it returns true once
 * the name is set, else null.
 */
public class SetScreenNameFunction
        implements FREFunction
{

    public static final String TAG = SetScreenNameFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            String trackingID = args[0].getAsString();
            String screenName = args[1].getAsString();

            // A failed cast here, or a bad argument read above, goes to the catch and leaves the
            // result null.
            GoogleAnalyticsContext eContext = (GoogleAnalyticsContext)context;
            if (eContext.v)
            {
                // The chain uses getTracker's result directly; if that result is null, the
                // NullPointerException lands in the catch and the caller gets null.
                eContext.controller()
                        .getTracker(trackingID)
                        .tracker.setScreenName(screenName);
                returnValue = FREObject.newObject(true);
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        return returnValue;
    }

}
