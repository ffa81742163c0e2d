/*
 * Starts the extension, builds its context over a Robolectric activity, and calls functions by
 * their registered names with AIR objects made from Java values. Status events are collected as
 * "code level" strings, and hits are found by polling the GAv4 log. Each test resets dry run and
 * app opt-out in start and disposes the extension in stop.
 */
package com.elsarix.extension.googleanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension as the AIR runtime starts it: each call goes by name to its context's functions.
 * The real SDK is one instance for the whole run, so each test sets the global switches it needs,
 * and hits are observed through the SDK's own log.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsExtensionTest
{
	private static final String ID = "UA-123-1";

	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private GoogleAnalyticsExtension extension;
	private GoogleAnalyticsContext context;

	@Before
	public void start()
	{
		// GAv4 debug lines are kept so that hit() can read them.
		ShadowLog.setLoggable("GAv4", Log.DEBUG);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		extension = new GoogleAnalyticsExtension();
		extension.initialize();
		context = (GoogleAnalyticsContext) extension.createContext("");
		context.setActivity(activity);
		context.setStatusEventListener((code, level) -> events.add(code + " " + level));
		GoogleAnalytics.getInstance(activity).setDryRun(false);
		GoogleAnalytics.getInstance(activity).setAppOptOut(false);
	}

	@After
	public void stop()
	{
		extension.dispose();
	}

	private String call(String name, Object... args)
	{
		// Each Java value becomes an FREObject of its type; anything that is not a String, Boolean
		// or Integer is cast to Double, so 50.5 passes while a Long would throw
		// ClassCastException.
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object arg = args[i];
			objects[i] = arg instanceof String ? FREObject.newObject((String) arg)
					: arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
					: arg instanceof Integer ? FREObject.newObject((Integer) arg)
					: FREObject.newObject((Double) arg);
		}
		// An unregistered name makes get return null and the call throw. A null answer, as after a
		// caught exception, stays null; otherwise the object's text, such as "true", is returned.
		FREObject result = context.getFunctions().get(name).call(context, objects);
		return result == null ? null : result.toString();
	}

	/** The SDK's log line for a hit that it handled, waited for on its worker thread. */
	private String hit(String logPrefix, String param) throws InterruptedException
	{
		// This polls up to 100 times at 100 ms, about ten seconds, before returning null, so an
		// assertNull on hit() waits the full time.
		for (int i = 0; i < 100; i++)
		{
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4"))
			{
				if (item.msg.startsWith(logPrefix) && item.msg.contains(param)) return item.msg;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private void referrerBroadcast(String referrer)
	{
		// Setting the package aims the broadcast at this app's own receiver; idling the looper
		// delivers it.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(activity.getPackageName()).putExtra("referrer", referrer));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void extensionInfo()
	{
		assertEquals("true", call("isSupported"));
		assertEquals("1.6", call("version"));
		assertEquals("Android", call("implementation"));
	}

	@Test
	public void globalSettingsReachTheSdk()
	{
		call("setDryRun", true);
		assertEquals("true", call("isDryRunEnabled"));
		call("setDryRun", false);
		assertEquals("false", call("isDryRunEnabled"));

		call("setAppOptOut", true);
		assertEquals("true", call("getAppOptOut"));
		assertTrue(GoogleAnalytics.getInstance(activity).getAppOptOut());
		call("setAppOptOut", false);
		assertEquals("false", call("getAppOptOut"));

		assertEquals("true", call("setLocalDispatchPeriod", 30));
		assertEquals("true", call("dispatchLocalHits"));
	}

	@Test
	public void installReferrerIsStoredAndDispatchedWhileAContextIsLive()
	{
		// Before any broadcast, the stored referrer reads as an empty string.
		assertEquals("", call("getInstallReferrer"));

		referrerBroadcast("utm_source=store");
		// While the context is live, the broadcast is dispatched as installreferrer:updated with
		// the referrer in JSON.
		assertEquals(List.of("installreferrer:updated {\"referrer\":\"utm_source=store\"}"), events);
		assertEquals("utm_source=store", call("getInstallReferrer"));

		// After dispose, the next broadcast still updates the stored referrer but dispatches
		// nothing, so the count stays at 1.
		extension.dispose();
		referrerBroadcast("utm_source=later");
		assertEquals(1, events.size());
		assertEquals("utm_source=later", call("getInstallReferrer"));
	}

	@Test
	public void getTrackerKeepsOneTrackerPerTrackingId()
	{
		// A second getTracker for the same ID keeps the same controller; the SDK tracker holds the
		// ID under &tid, and another ID gets a different tracker.
		assertEquals("true", call("getTracker", ID));
		TrackerController first = context.controller().getTracker(ID);
		call("getTracker", ID);
		assertSame(first, context.controller().getTracker(ID));
		assertEquals(ID, first.tracker.get("&tid"));
		assertNotSame(first.tracker, context.controller().getTracker("UA-456-1").tracker);
	}

	@Test
	public void trackerFieldsAreReadBackUnderTheSdkKeys()
	{
		// Each setter is paired with the SDK key it writes. Each is called with "<name>-value" and
		// read back, with the setter name as the assertion message.
		String[][] stringFields = {
				{"tracker_setAppId", "&aid"}, {"tracker_setAppInstallerId", "&aiid"}, {"tracker_setAppName", "&an"},
				{"tracker_setAppVersion", "&av"}, {"tracker_setEncoding", "&de"}, {"tracker_setClientId", "&cid"},
				{"tracker_setHostname", "&dh"}, {"tracker_setLanguage", "&ul"}, {"tracker_setLocation", "&dl"},
				{"tracker_setPage", "&dp"}, {"tracker_setReferrer", "&dr"}, {"tracker_setScreenColors", "&sd"},
				{"tracker_setScreenName", "&cd"}, {"tracker_setTitle", "&dt"}, {"tracker_setViewportSize", "&vp"}};
		for (String[] field : stringFields)
		{
			assertEquals(field[0], "true", call(field[0], ID, field[0] + "-value"));
			assertEquals(field[0], field[0] + "-value", call("tracker_getValue", ID, field[1]));
		}
		// Fields that are not strings: 50.5 reads back as "50.5", 1280 and 720 join as "1280x720",
		// and false for useSecure reads as "0".
		call("tracker_setSampleRate", ID, 50.5);
		assertEquals("50.5", call("tracker_getValue", ID, "&sf"));
		call("tracker_setScreenResolution", ID, 1280, 720);
		assertEquals("1280x720", call("tracker_getValue", ID, "&sr"));
		call("tracker_setUseSecure", ID, false);
		assertEquals("0", call("tracker_getValue", ID, "useSecure"));
		assertEquals("true", call("tracker_setValue", ID, "&cd1", "gold"));
		assertEquals("gold", call("tracker_getValue", ID, "&cd1"));
	}

	@Test
	public void trackerSwitches() throws InterruptedException
	{
		call("tracker_setAnonymizeIp", ID, true);
		assertEquals("1", call("tracker_getValue", ID, "&aip"));

		// Turning on exception reporting installs an ExceptionReporter as the default uncaught
		// handler, and turning it off removes it.
		call("tracker_enableExceptionReporting", ID, true);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
		call("tracker_enableExceptionReporting", ID, false);
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);

		call("tracker_enableAdvertisingIdCollection", ID, true);
		call("tracker_send", ID, "&t", "event", "&ec", "ads");
		// With advertising ID collection on, the sent hit's log line carries an ate= parameter.
		assertTrue(hit("Hit delivery requested", "ec=ads").contains("ate="));

		// The SDK follows the activities of the application that it started in; this test's is
		// another, so it is pointed at it as it would be at its start.
		GoogleAnalytics.getInstance(activity).enableAutoActivityReports(activity.getApplication());
		call("tracker_enableAutoActivityTracking", ID, true);
		// An activity started after the switch yields a hit naming android.app.Activity as its
		// screen.
		Robolectric.buildActivity(Activity.class).setup();
		assertNotNull(hit("Hit delivery requested", "cd=android.app.Activity"));
	}

	@Test
	public void sendPassesTheHitToTheSdkAndDryRunKeepsItBack() throws InterruptedException
	{
		call("tracker_setTitle", ID, "Main menu");
		assertEquals("true", call("tracker_send", ID, "&t", "event", "&ec", "menu", "&ea", "open"));
		String hit = hit("Hit delivery requested", "ec=menu");
		// The title set earlier is carried into the hit as dt, together with the event fields and
		// tid.
		assertTrue(hit, hit.contains("ea=open") && hit.contains("dt=Main menu") && hit.contains("tid=" + ID));

		call("setDryRun", true);
		call("tracker_send", ID, "&t", "event", "&ec", "rehearsal");
		// In dry run the SDK logs that it would have sent the hit, and no delivery line appears.
		assertNotNull(hit("Dry run enabled. Would have sent hit", "ec=rehearsal"));
		assertNull(hit("Hit delivery requested", "ec=rehearsal"));
	}

	@Test
	public void aWrongOrMissingArgumentReturnsNullAndSetsNothing()
	{
		call("tracker_setTitle", ID, "Main menu");
		String resolution = call("tracker_getValue", ID, "&sr");
		// A wrong type, or a missing second number, answers null; the title and resolution read
		// back unchanged afterwards.
		assertNull(call("tracker_setTitle", ID, 42));
		assertNull(call("tracker_setScreenResolution", ID, 1280));
		assertNull(call("tracker_setSampleRate", ID, "half"));
		assertEquals("Main menu", call("tracker_getValue", ID, "&dt"));
		assertEquals(resolution, call("tracker_getValue", ID, "&sr"));

		assertNull(call("setDryRun", "yes"));
		assertEquals("false", call("isDryRunEnabled"));
		// getTracker with no ID also answers null.
		assertNull(call("getTracker"));
	}

	@Test
	public void aDisabledContextSetsNothing()
	{
		// With v false, each function answers false and the tracker keeps no value under either
		// key.
		context.v = false;
		assertEquals("false", call("tracker_setValue", ID, "&cd1", "gold"));
		assertEquals("false", call("tracker_setViewportSize", ID, "10x20"));
		assertNull(context.controller().getTracker(ID).tracker.get("&cd1"));
		assertNull(context.controller().getTracker(ID).tracker.get("&vp"));
	}
}
