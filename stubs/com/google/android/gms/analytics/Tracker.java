/*
 * Stand-in for a Google Analytics tracker: every hit sent is kept in memory with the tracker's
 * current screen name ("&cd") and referrer ("&dr").
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	public double sampleRate;
	public boolean advertisingIdCollection;
	private final Map<String, String> fields = new HashMap<String, String>();
	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setSampleRate(double rate) {
		sampleRate = rate;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public synchronized void setScreenName(String name) {
		fields.put("&cd", name);
	}

	public synchronized void setReferrer(String referrer) {
		fields.put("&dr", referrer);
	}

	/**
	 * Unlike the real tracker, nothing is dispatched; keys in hit override stored fields, so a
	 * hit's own &cd wins.
	 */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(fields);
		sent.putAll(hit);
		hits.add(sent);
	}
}
