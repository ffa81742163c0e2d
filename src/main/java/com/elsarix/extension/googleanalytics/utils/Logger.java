package com.elsarix.extension.googleanalytics.utils;

import android.util.Log;

/**
 * Debug logging with a format string, formatted with String.format before it goes to the log.
 */
public class Logger
{

    public static void d( String tag, String format, Object... args )
    {
        Log.d( tag, String.format( format, args ) );
    }

}
