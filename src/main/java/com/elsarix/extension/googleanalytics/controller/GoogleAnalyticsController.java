/*
 * Bridges the extension to the Google Analytics SDK. App-wide settings such as dispatch period,
 * dry run and opt-out are forwarded to the GoogleAnalytics singleton obtained for the context's
 * activity. getTracker keeps one TrackerController per tracking ID for reuse. The install referrer
 * comes from the preferences file that InstallReferrerReceiver fills.
 */
package com.elsarix.extension.googleanalytics.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleanalytics.InstallReferrerReceiver;
import com.elsarix.extension.googleanalytics.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class GoogleAnalyticsController 
{
	public static final String	 	TAG					= GoogleAnalyticsController.class.getSimpleName();
	
	/**
	 * The list holds one entry per tracking ID, appended on first request and never removed.
	 * Lookups are linear, so their cost grows with the number of distinct IDs.
	 */
	private ArrayList<TrackerController> _trackers = null;
	
    private IExtensionContext    _extContext;
    
    
    
    public GoogleAnalyticsController( IExtensionContext extensionContext )
    {
    	_extContext = extensionContext;
    	_trackers = new ArrayList<TrackerController>();
    }

    
    
    
    
    
    
    /**
     * Find or create the tracker with the specified ID
     */
    public TrackerController getTracker( String trackingID )
    {
    	Logger.d( TAG, "getTracker( %s )", trackingID );
    	TrackerController tracker = null;
    	
    	// The loop has no break, so it visits every entry. Because getTracker appends only after a
    	// miss, each ID appears at most once. The comparison is exact and case-sensitive.
    	for ( TrackerController t : _trackers )
    	{
    		Logger.d( TAG, "getTracker(): t.trackingID=%s", t.trackingID );
    		if ( t.trackingID.equals(trackingID) )
    		{
    			tracker = t;
    		}
    	}
    	
    	if ( tracker == null )
    	{
    		Logger.d( TAG, "getTracker(): -- No tracker found creating new tracker" );
    		tracker = new TrackerController();
    		tracker.trackingID = trackingID;
    		// The SDK tracker is created from the activity's GoogleAnalytics singleton and then
    		// cached. A second call with the same ID returns this same TrackerController instead
    		// of calling newTracker again.
    		tracker.tracker = GoogleAnalytics.getInstance( _extContext.getActivity() ).newTracker( trackingID );
    		_trackers.add(tracker);
    	}
    	
    	
    	return tracker;
    }
    
    
	
	public void dispatchLocalHits() 
	{
		Logger.d( TAG, "dispatchLocalHits()" );
		
		// Each app-wide method here fetches the singleton afresh rather than holding it. Its
		// settings, such as dry run and opt-out, apply to every tracker it created.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		analytics.dispatchLocalHits();
	}

	
	
	public void setLocalDispatchPeriod(int seconds) 
	{
		Logger.d( TAG, "setLocalDispatchPeriod( %d )", seconds );
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		analytics.setLocalDispatchPeriod( seconds );
	}

	
	
	public boolean isDryRunEnabled() 
	{
		Logger.d( TAG, "isDryRunEnabled()" );
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		return analytics.isDryRunEnabled();
	}

	
	
	public void setDryRun(boolean dryRun) 
	{
		Logger.d( TAG, "setDryRun( %b )", dryRun );
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		analytics.setDryRun( dryRun );
	}

	
	
	public boolean getAppOptOut() 
	{
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		boolean optOut = analytics.getAppOptOut();
		Logger.d( TAG, "getAppOptOut()=%b", optOut);
		return optOut;
	}

	
	
	public void setAppOptOut(boolean optOut) 
	{
		Logger.d( TAG, "setAppOptOut( %b )", optOut );
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
		analytics.setAppOptOut(optOut);
	}

	
	
	/**
	 * Retrieve the install referrer from the app preferences 
	 * @return the referrer or an empty string when not defined
	 */
	public String getInstallReferrer()
	{
		String referrer = "";
		try
		{
			// This reads the same file and key that InstallReferrerReceiver writes. Any exception
			// thrown here, such as one from a missing activity, leaves the empty-string default in
			// place.
			SharedPreferences settings = _extContext.getActivity().getSharedPreferences(InstallReferrerReceiver.PREFERENCES, Context.MODE_PRIVATE);
			referrer = settings.getString(InstallReferrerReceiver.PREFERENCE_REFERRER, "");
			Logger.d( TAG, "getInstallReferrer()=%s", referrer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return referrer;
	}

}
