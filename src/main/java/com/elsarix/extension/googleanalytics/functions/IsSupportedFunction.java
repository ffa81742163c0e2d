/*
 * Tells ActionScript whether the extension can be used here.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

/**
 * Handler taking no arguments; it always returns true on this platform.
 */
public class IsSupportedFunction
        implements FREFunction
{

    public static final String TAG = IsSupportedFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;

        try
        {
            // A fixed true that never touches the context, so it holds even when eContext.v stops
            // the other handlers.
            returnValue = FREObject.newObject(true);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }

        // Null only if creating the FREObject threw.
        return returnValue;
    }

}
