/*
 * Serves as the AIR native-extension context for the analytics extension. getFunctions gives the
 * runtime a table that maps each name the ActionScript side calls to an FREFunction handler, split
 * into app-wide calls and tracker_-prefixed per-tracker calls. A single GoogleAnalyticsController
 * is created on the first call to controller() and kept for the life of this object. It is bound
 * to this context so that it can reach the activity. dispatchEvent relays native notifications
 * back to ActionScript as asynchronous status events.
 */
package com.elsarix.extension.googleanalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleanalytics.controller.GoogleAnalyticsController;
import com.elsarix.extension.googleanalytics.functions.DispatchLocalHitsFunction;
import com.elsarix.extension.googleanalytics.functions.GetAppOptOutFunction;
import com.elsarix.extension.googleanalytics.functions.GetInstallReferrerFunction;
import com.elsarix.extension.googleanalytics.functions.GetTrackerFunction;
import com.elsarix.extension.googleanalytics.functions.ImplementationFunction;
import com.elsarix.extension.googleanalytics.functions.IsDryRunEnabledFunction;
import com.elsarix.extension.googleanalytics.functions.IsSupportedFunction;
import com.elsarix.extension.googleanalytics.functions.SetAppOptOutFunction;
import com.elsarix.extension.googleanalytics.functions.SetDryRunFunction;
import com.elsarix.extension.googleanalytics.functions.SetLocalDispatchPeriodFunction;
import com.elsarix.extension.googleanalytics.functions.VersionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableAdvertisingIdCollectionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableAutoActivityTrackingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.EnableExceptionReportingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.GetValueFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SendFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAnonymizeIpFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppInstallerIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppNameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetAppVersionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetCampaignParamsOnNextHitFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetClientIdFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetEncodingFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetHostnameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetLanguageFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetLocationFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetPageFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetReferrerFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetSampleRateFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenColorsFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenNameFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetScreenResolutionFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetSessionTimeoutFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetTitleFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetUseSecureFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetValueFunction;
import com.elsarix.extension.googleanalytics.functions.tracker.SetViewportSizeFunction;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsContext 
	extends FREContext
	implements IExtensionContext
{

	
	/**
	 * These are public, static and not final, so they are shared by every context instance and any
	 * code can reassign them.
	 */
	public static String			VERSION			= "1.6";
	public static String			IMPLEMENTATION	= "Android";

	public boolean					v				= true;
	
	
	// ANALYTICS
	private GoogleAnalyticsController _controller = null;
	
	
	
	/**
	 * The AIR runtime calls this to learn which native calls exist. Each key must match, exactly
	 * and case-sensitively, the name passed from ActionScript, or that call has no handler.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// A fresh map and fresh handler objects are built on every call. Putting the same key
		// twice would silently keep only the later handler, so the keys must stay unique.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		// ANE
		
    	functionMap.put( "isSupported", new IsSupportedFunction() );
    	functionMap.put( "version", new VersionFunction() );
    	functionMap.put( "implementation", new ImplementationFunction() );
    	functionMap.put( "dispatchLocalHits", new DispatchLocalHitsFunction() );
    	functionMap.put( "setLocalDispatchPeriod", new SetLocalDispatchPeriodFunction() );
    	functionMap.put( "isDryRunEnabled", new IsDryRunEnabledFunction() );
    	functionMap.put( "setDryRun", new SetDryRunFunction() );
    	functionMap.put( "getAppOptOut", new GetAppOptOutFunction() );
    	functionMap.put( "setAppOptOut", new SetAppOptOutFunction() );
    	functionMap.put( "getInstallReferrer", new GetInstallReferrerFunction() );
    	
    	// The keys below carry a tracker_ prefix, which keeps them distinct from the app-wide
    	// names above even where the action part of a name would overlap.
    	functionMap.put( "getTracker", new GetTrackerFunction() );
    	
    	
		// Tracker functions
		
    	functionMap.put( "tracker_enableAdvertisingIdCollection", new EnableAdvertisingIdCollectionFunction() );
    	functionMap.put( "tracker_enableAutoActivityTracking", new EnableAutoActivityTrackingFunction() );
    	functionMap.put( "tracker_enableExceptionReporting", new EnableExceptionReportingFunction() );
    	
    	functionMap.put( "tracker_setAppId", new SetAppIdFunction() );
    	functionMap.put( "tracker_setAppInstallerId", new SetAppInstallerIdFunction() );
    	functionMap.put( "tracker_setAppName", new SetAppNameFunction() );
    	functionMap.put( "tracker_setAppVersion", new SetAppVersionFunction() );
    	
    	functionMap.put( "tracker_setCampaignParamsOnNextHit", new SetCampaignParamsOnNextHitFunction() );

    	functionMap.put( "tracker_setEncoding", new SetEncodingFunction() );
    	functionMap.put( "tracker_setClientId", new SetClientIdFunction() );
    	functionMap.put( "tracker_setHostname", new SetHostnameFunction() );
    	functionMap.put( "tracker_setLanguage", new SetLanguageFunction() );
    	functionMap.put( "tracker_setLocation", new SetLocationFunction() );
    	functionMap.put( "tracker_setPage", new SetPageFunction() );
    	functionMap.put( "tracker_setReferrer", new SetReferrerFunction() );
    	functionMap.put( "tracker_setSampleRate", new SetSampleRateFunction() );
    	functionMap.put( "tracker_setScreenColors", new SetScreenColorsFunction() );
    	functionMap.put( "tracker_setScreenName", new SetScreenNameFunction() );
    	functionMap.put( "tracker_setScreenResolution", new SetScreenResolutionFunction() );
    	functionMap.put( "tracker_setSessionTimeout", new SetSessionTimeoutFunction() );
    	functionMap.put( "tracker_setTitle", new SetTitleFunction() );
    	functionMap.put( "tracker_setUseSecure", new SetUseSecureFunction() );
    	functionMap.put( "tracker_setViewportSize", new SetViewportSizeFunction() );
    	functionMap.put( "tracker_getValue", new GetValueFunction() );
    	functionMap.put( "tracker_setValue", new SetValueFunction() );
    	functionMap.put( "tracker_setAnonymizeIp", new SetAnonymizeIpFunction() );
		
    	// Registration order has no effect on lookups, because the map is keyed by name.
    	functionMap.put( "tracker_send", 					new SendFunction() );
    	
		
		return functionMap;
	}

	
	
	/**
	 * Nothing is released here. The cached controller and its trackers stay referenced by this
	 * object until the object itself is dropped, and GoogleAnalyticsExtension.dispose clears only
	 * its static reference.
	 */
	@Override
	public void dispose() 
	{
	}
	
	
	
	
	
    /**
     * Creates the controller lazily on the first call and returns the same instance afterwards.
     * Every caller of this method therefore shares one controller and the trackers it holds.
     */
    public GoogleAnalyticsController controller() 
    {
    	if (_controller == null)
    	{
    		// Passing this lets the controller call getActivity, which is inherited from
    		// FREContext and satisfies IExtensionContext. The constructor does not touch the
    		// activity; only the later SDK and preference calls do.
    		_controller = new GoogleAnalyticsController( this );
    	}
    	return _controller;
    }
	
	

	/**
	 * This satisfies IExtensionContext, so code that holds only the interface can notify
	 * ActionScript without depending on FREContext.
	 */
	@Override
	public void dispatchEvent(String name, String data) 
	{
    	// dispatchStatusEventAsync queues the event and returns at once. ActionScript later
    	// receives it as a StatusEvent whose code is name and whose level is data.
    	dispatchStatusEventAsync( name, data );
		
	}
	
}
