/*
 * Checks that Analytics passes sessions and events on to Flurry, Google Analytics and the Facebook
 * logger, and that an install-referrer broadcast is parsed and logged. The library classes used
 * here expose what they recorded: open-session counts, event lists and tracker hits stored as maps
 * of hit parameters. The assertions read these directly. Each test first calls startAnalytics,
 * which sets up all three back ends and stores the instance in the static
 * AnalyticsProvider.analytics.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	private Analytics startAnalytics() {
		Analytics analytics = new Analytics(activity, "flurry-key");
		assertTrue(analytics.initGoogleAnalytics(activity, "UA-1"));
		analytics.initFacebookLogger(activity);
		AnalyticsProvider.analytics = analytics;
		return analytics;
	}

	/**
	 * Returns the most recent hit map, and throws if the tracker has recorded none.
	 */
	private static Map<String, String> lastHit(Tracker tracker) {
		List<Map<String, String>> hits = tracker.hits;
		return hits.get(hits.size() - 1);
	}

	@Test
	public void sessionsAndEventsReachFlurryGoogleAndFacebook() {
		Analytics analytics = startAnalytics();
		assertEquals("flurry-key", FlurryAgent.apiKey);
		// The Flurry user id is the installation id.
		assertEquals(InstallationId.getInstallationId(activity), FlurryAgent.userId);

		analytics.startSession(activity);
		assertEquals(1, FlurryAgent.openSessions);
		assertEquals(1, AppEventsLogger.activeApps);
		// The start of a session sends a screenview hit named after the activity's class, here
		// "Activity".
		assertEquals("Activity", lastHit(analytics.gaHolder.tracker).get("&cd"));
		assertEquals("screenview", lastHit(analytics.gaHolder.tracker).get("&t"));

		analytics.logEvent("AntKilled");
		assertEquals("AntKilled", FlurryAgent.events.get(FlurryAgent.events.size() - 1));
		assertEquals("AntKilled", lastHit(analytics.gaHolder.tracker).get("&ec"));
		// The same event name also reaches the secondary tracker's logger.
		assertEquals("[AntKilled]", analytics.secondaryTracker.logger.events.toString());

		analytics.endSession(activity);
		assertEquals(0, FlurryAgent.openSessions);
		// Ending the session brings both counters back to zero, so start and end must be called in
		// pairs.
		assertEquals(0, AppEventsLogger.activeApps);

		// the library's own tracker, configured by the ads_tracker xml
		AnalyticsTracker.getInstance(activity).trackEvent("ads", "shown", null, 3L);
		Tracker adsTracker = GoogleAnalytics.getInstance(activity).trackers.get(0);
		// A tracker set up from an xml resource is recorded with "xml:" followed by the resource
		// id.
		assertEquals("xml:" + com.ixneren.ads.lib.R.xml.ads_tracker, adsTracker.trackingId);
		assertEquals("3", lastHit(adsTracker).get("&ev"));
	}

	@Test
	public void installReferrerIsLoggedWithItsParameters() {
		Analytics analytics = startAnalytics();
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
				.putExtra("referrer", "utm_source=ads&amp;utm_term=red%20ant%26bad%26utm_medium=x");
		activity.sendBroadcast(intent);
		// Runs the pending broadcast so the receiver has handled the referrer before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, String> expected = new HashMap<String, String>();
		expected.put("utm_source", "ads");
		expected.put("utm_term", "red ant");
		// parsing stops at the piece without '=': utm_medium is dropped
		assertEquals(expected, FlurryAgent.eventParameters.get("Referrer"));
		assertEquals("[Referrer]", analytics.secondaryTracker.logger.events.toString());
		// The referrer is sent on with &amp; turned into &, but the percent escapes are left in
		// place.
		assertEquals("utm_source=ads&utm_term=red%20ant%26bad%26utm_medium=x",
				lastHit(analytics.gaHolder.tracker).get("&dr"));
		// Handling the referrer must not leave a Flurry session open.
		assertEquals(0, FlurryAgent.openSessions);
	}
}
