/*
 * Native function that passes a viewport size string to the tracker registered under a given ID
 * and returns whether it was applied. It follows the same steps as SetValueFunction: cast the
 * context, check its v flag, look up the tracker through the controller, then call
 * setViewportSize.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetViewportSizeFunction implements FREFunction 
{
	public static final String TAG = SetViewportSizeFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try
		{
			boolean success = false;
			GoogleAnalyticsContext ctx = (GoogleAnalyticsContext)context;
			if (ctx.v)
			{
				String trackingID  = args[0].getAsString();
				String viewPort    = args[1].getAsString();
				
				TrackerController  tracker = ctx.controller().getTracker( trackingID );
				// An unknown tracking ID leaves success false rather than throwing.
				if (tracker != null)
				{
					tracker.tracker.setViewportSize( viewPort );
					success = true;
				}
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e )
		{
			Errors.handleException( e );
		}
		// Null when an exception was handed to Errors.handleException.
		return result;
	}
	
}
