/*
 * Null until AntsApplication.onCreate assigns it; all readers share that one instance.
 */
package com.ixneren.common.android;

/**
 * The app's Analytics, set once when the app starts and read by the library's screens and
 * receivers.
 */
public final class AnalyticsProvider {
	public static Analytics analytics;
}
