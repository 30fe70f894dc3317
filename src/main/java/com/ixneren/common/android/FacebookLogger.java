/*
 * Wraps the Facebook app-events logger so that activation, deactivation and event logging each
 * catch every Throwable and log it instead of throwing.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Currency;
import java.util.Map;

public class FacebookLogger {
	
	private static final String TAG = FacebookLogger.class.getSimpleName();
	private static final Currency CURRENCY = Currency.getInstance("USD");

	public static void activate(Context context) {
		try {
			AppEventsLogger.activateApp(context);
		} catch (Throwable t) {
			Logger.error(TAG, "FBA threw exception ", t);
		}
	}

	public static void deactivate(Context context) {
		try {
			AppEventsLogger.deactivateApp(context);
		} catch (Throwable t) {
			Logger.error(TAG, "FBA threw exception ", t);
		}
	}

	AppEventsLogger logger;

	/**
	 * Null params sends the event name alone; otherwise each map entry becomes a string extra in a
	 * Bundle. Nothing is sent while the logger field is null.
	 */
	public final void logEvent(String eventName, Map<String, String> params) {
		try {
			if (logger != null) {
				if (params == null) {
					logger.logEvent(eventName);
				} else {
					Bundle parameters = new Bundle();
					for (String key : params.keySet()) {
						parameters.putString(key, params.get(key));
					}
					logger.logEvent(eventName, parameters);
				}
			}
		} catch (Throwable t) {
			Logger.error(TAG, "FBA threw exception ", t);
		}
	}
}
