/*
 * Stand-in for the Flurry analytics SDK: keeps what it is given in memory (key, user, sessions,
 * page views and events), so a run can read it.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	public static String apiKey;
	public static String userId;
	public static boolean logEnabled = true;
	public static int openSessions;
	public static int pageViews;
	/** Event names in the order logged. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** The parameters last logged with each event name. */
	public static final Map<String, Map<String, String>> eventParameters = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	/**
	 * Sessions are only counted here; the real agent opens a session and reports it to its
	 * servers.
	 */
	public static synchronized void onStartSession(Context context) {
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		openSessions--;
	}

	public static synchronized void onPageView() {
		pageViews++;
	}

	public static void logEvent(String event) {
		events.add(event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		events.add(event);
		eventParameters.put(event, new HashMap<String, String>(parameters));
	}
}
