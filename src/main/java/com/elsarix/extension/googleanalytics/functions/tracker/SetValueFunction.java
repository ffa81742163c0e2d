/*
 * Native function that sets one key/value field on the tracker registered under a given ID and
 * returns a boolean result. It casts the context to GoogleAnalyticsContext, proceeds only when its
 * v flag is set, finds the tracker through the context's controller, and calls set on the wrapped
 * tracker.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetValueFunction implements FREFunction 
{
	public static final String TAG = SetTitleFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			GoogleAnalyticsContext ctx = (GoogleAnalyticsContext)context;
			boolean success = false;
			if (ctx.v)
			{
				String trackingID = args[0].getAsString();
				String key        = args[1].getAsString();
				// A null third argument is passed to set as a null value instead of failing on
				// getAsString.
				String value      = (args[2]==null) ? null : args[2].getAsString();
				
				TrackerController tracker = ctx.controller().getTracker( trackingID );
				if (tracker != null) 
				{
					tracker.tracker.set( key, value );
					success = true;
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e )
		{
			Errors.handleException( e );
		}
		// Stays null, not a false object, when any step throws, such as a missing argument or a
		// failed cast.
		return result;
	}
	
}
