/*
 * Creates the app's Analytics at process start and stores it in AnalyticsProvider.
 */
package com.ixneren.ants;

import android.app.Application;

import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AnalyticsProvider;

/**
 * Sets up the analytics that AntView and the common library read.
 */
public final class AntsApplication extends Application {
	/**
	 * Placeholder: the real analytics key is not part of the source.
	 */
	static final String ANALYTICS_ID = "ANALYTICS_ID";

	@Override
	public final void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, service or receiver is created, so every
		// reader finds analytics already set.
		AnalyticsProvider.analytics = new Analytics(this, ANALYTICS_ID);
	}
}
