/*
 * Sends screen views and events to Google Analytics through one process-wide instance that
 * getInstance creates lazily. The constructor builds the tracker from an XML resource and turns on
 * advertising-ID collection. If that fails, the error goes to ErrorLogs, the tracker stays null
 * and trackScreen and trackEvent do nothing. The public methods pass the tracker to static helpers
 * that catch every Throwable and log it instead of throwing.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixneren.ads.library.resources.XmlResources;

public class AnalyticsTracker {

	private static final String TAG = AnalyticsTracker.class.getSimpleName();
	private static AnalyticsTracker instance;
	Context context;
	Tracker tracker;

	/**
	 * The first caller's context decides the instance and later contexts are ignored; the field
	 * keeps only its application context.
	 */
	public static AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	private AnalyticsTracker(Context context) {
		this.context = context.getApplicationContext();

		GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
		ga.getLogger().setLogLevel(2);

		try {
			adsTracker = ga.newTracker(XmlResources.ads_tracker);
			adsTracker.enableAdvertisingIdCollection(true);
		} catch (Throwable e) {
			ErrorLogs.getLogger().log(e);
		}
	}

	static void sendScreenView(Tracker tracker, String screenClass) {
		if (tracker != null) {
			try {
				tracker.setScreenName(screenClass);
				HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder();
				tracker.send(appViewBuilder.build());
			} catch (Throwable t) {
				Logger.error(TAG, "GA throw exception ", t);
			}
		}
	}

	/**
	 * Only the category is always set, and a null action, label or value is left off the hit, so
	 * sendEvent(t, "ui", null, null, null) sends an event with a category only.
	 */
	static void sendEvent(Tracker tracker, String category, String action, String label, Long value) {
		if (tracker != null) {
			try {
				HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
				eventBuilder.setCategory(category);
				if (action != null) {
					eventBuilder.setAction(action);
				}
				if (label != null) {
					eventBuilder.setLabel(label);
				}
				if (value != null) {
					eventBuilder.setValue(value);
				}
				tracker.send(eventBuilder.build());
			} catch (Throwable t) {
				Logger.error(TAG, "GA throw exception ", t);
			}
		}

	}
	
	private Tracker adsTracker;
	
	public final void trackReferredScreen(String screenClass) {
		try {
			if (tracker != null) {
				tracker.setReferrer(screenClass);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		} catch (Throwable t) {
			Logger.error(TAG, "GA throw exception ", t);
		}

	}

	public final void trackScreen(String screenClass) {
		if (adsTracker != null) {
			sendScreenView(adsTracker, screenClass);
		}
	}

	public final void trackEvent(String category, String action, String label, Long value) {
		if (adsTracker != null) {
			sendEvent(adsTracker, category, action, label, value);
		}
	}
}
