/*
 * Serves as the entry point the AIR runtime uses. createContext builds a new
 * GoogleAnalyticsContext and stores it in a static field that other classes read, and dispose
 * clears that field.
 */
package com.elsarix.extension.googleanalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleAnalyticsExtension 
	implements FREExtension
{
	static public String				ID					= "com.elsarix.GoogleAnalytics";
	
	static public FREContext			context				= null;

	
	
	public FREContext createContext(String extId)
	{
		context = new GoogleAnalyticsContext();
		return context;
	}

	public void dispose() 
	{
		context = null;
	}

	public void initialize() 
	{
	}
	
}
