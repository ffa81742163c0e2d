package com.elsarix.extension.googleanalytics.controller;

import com.google.android.gms.analytics.Tracker;

/**
 * Pairs a tracking ID with the SDK tracker created for it.
 */
public class TrackerController 
{
	public String	trackingID	= null;
	public Tracker	tracker		= null;
	
}
