package com.elsarix.extension.googleanalytics.utils;

import android.util.Log;

/**
 * Reports exceptions caught by the native functions to the error log instead of rethrowing them.
 */
public class Errors
{

    public static final String TAG = Errors.class.getSimpleName();

    public static void handleException( Exception e )
    {
        Log.e( TAG, String.valueOf( e.getMessage() ), e );
    }

}
