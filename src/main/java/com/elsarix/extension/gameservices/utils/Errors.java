package com.elsarix.extension.gameservices.utils;

import android.util.Log;

/**
 * Reports an exception that a call caught and did not pass on.
 */
public class Errors
{
	public static final String TAG = Errors.class.getSimpleName();
	
	public static void handleException( Exception e )
	{
		Log.e( TAG, String.valueOf( e.getMessage() ), e );
	}
}
