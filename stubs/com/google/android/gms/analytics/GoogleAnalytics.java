/*
 * Stand-in for Google Analytics: one instance per process that keeps the trackers it made, so a
 * run can read what they were sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public final List<Tracker> trackers = new ArrayList<Tracker>();
	private final Logger logger = new Logger() {
		@Override
		public void setLogLevel(int level) {
			logLevel = level;
		}
	};
	public int logLevel;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	/** A tracker configured by an xml resource, named here by the resource's id. */
	public synchronized Tracker newTracker(int configResId) {
		// Reads no xml here, unlike the real method, which loads the tracker's settings from that
		// resource.
		return newTracker("xml:" + configResId);
	}

	public synchronized Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}
}
