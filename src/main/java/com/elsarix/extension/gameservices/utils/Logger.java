package com.elsarix.extension.gameservices.utils;

import android.util.Log;

/**
 * Debug logging with printf-style formatting.
 */
public class Logger
{
	public static void d( String tag, String format, Object... args )
	{
		Log.d( tag, String.format( format, args ) );
	}
}
