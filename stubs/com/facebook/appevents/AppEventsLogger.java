/*
 * Stand-in for Facebook's app-events logger: keeps activations and logged events in memory, so a
 * run can read them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
	public static int activeApps;

	/** Event names in the order logged, and the parameters logged with each (null for none). */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public final List<Bundle> parameters = Collections.synchronizedList(new ArrayList<Bundle>());

	private AppEventsLogger() {
	}

	/**
	 * Each call gives a new logger with its own event lists; the real one uploads events.
	 */
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static synchronized void activateApp(Context context) {
		activeApps++;
	}

	public static synchronized void deactivateApp(Context context) {
		activeApps--;
	}

	public void logEvent(String eventName) {
		logEvent(eventName, null);
	}

	public synchronized void logEvent(String eventName, Bundle eventParameters) {
		events.add(eventName);
		parameters.add(eventParameters);
	}
}
