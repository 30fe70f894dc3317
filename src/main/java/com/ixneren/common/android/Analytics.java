/*
 * Fans app analytics out to Flurry, and optionally to Google Analytics and Facebook app events.
 * The constructor starts Flurry. initGoogleAnalytics and initFacebookLogger each enable one more
 * sink by setting a flag that startSession, endSession and logEvent check before forwarding. Each
 * method does nothing on devices below API level 10. The flags and trackers are package-visible,
 * so OnInstallReceiver reads them directly to send its own events.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.appbrain.g_2;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;

public final class Analytics {
	boolean           gaStarted      = false;
	AnalyticsTracker  gaHolder       = null;
	boolean           secondaryEnabled = false;
	FacebookLogger    secondaryTracker = null;
	
	public Analytics(Context context, String primaryId) {
		if (VersionCheckHolder.getVersionCheck().isAtLeastApi10()) {
			FlurryAgent.setLogEnabled(false);
        	FlurryAgent.init(context.getApplicationContext(), primaryId);
        	// Flurry identifies the user by the app's installation id.
        	FlurryAgent.setUserId(InstallationId.getInstallationId(context));
        }
	}
	
	// returns true if successfully started
	public final boolean initGoogleAnalytics(Context context, String id) {
	    // Any Throwable, including errors from a missing library, leaves gaStarted false, so the
	    // session and event methods skip GA.
	    try {
	        gaHolder = AnalyticsTracker.getInstance(context);
	        gaHolder.tracker = GoogleAnalytics.getInstance(gaHolder.context).newTracker(id);
	        // A sample rate of 100 percent sends every hit.
	        gaHolder.tracker.setSampleRate(100.0);
	        gaHolder.tracker.enableAdvertisingIdCollection(true);
	        gaStarted = true;
	    } catch (Throwable t) {
	        gaStarted = false;
	    	Logger.error("Analytics", "Failed to start GA", t);
	    }
	    return gaStarted;
	}
	
	// events and sessions also go to Facebook app events from here on
	public final void initFacebookLogger(Context context) {
		secondaryTracker = new FacebookLogger();
		secondaryTracker.logger = AppEventsLogger.newLogger(context.getApplicationContext());
		secondaryEnabled = true;
	}

	public final void startSession(Context context) {
		if (VersionCheckHolder.getVersionCheck().isAtLeastApi10()) {
			try {
				// A failure in these calls is only logged, so GA and Facebook still get the
				// session below.
				g_2.a(context);
				FlurryAgent.onStartSession(context);
				FlurryAgent.onPageView();
			} catch (Throwable t) {
				Logger.error("Analytics", "Analitics exception: " + t);
			}
			if (gaStarted) {
				// The screen name is the context's simple class name, so an activity class named
				// MainActivity is reported as "MainActivity".
				AnalyticsTracker.sendScreenView(gaHolder.tracker, context.getClass().getSimpleName());
			}
			if (secondaryEnabled) {
				FacebookLogger.activate(context);
			}
		}
	}
	
	public final void endSession(Context context) {
		if (VersionCheckHolder.getVersionCheck().isAtLeastApi10()) {
			try {
				FlurryAgent.onEndSession(context);
			} catch (Throwable t) {
				Logger.error("Analytics", "Analitics exception: " + t);
			}			
			if (secondaryEnabled) {
				FacebookLogger.deactivate(context);
			}
		}
	}
	
	public final void logEvent(String event) {
		if (VersionCheckHolder.getVersionCheck().isAtLeastApi10()) {
			Logger.initTracing();
			FlurryAgent.logEvent(event);
			if (gaStarted) {
				// GA gets the event name, with the other three arguments null.
				AnalyticsTracker.sendEvent(gaHolder.tracker, event, null, null, null);
		    }
			if (secondaryEnabled) {
				secondaryTracker.logEvent(event, null);
			}
		}
	}
}
