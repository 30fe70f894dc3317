package com.ixneren.common.android;

import android.content.SharedPreferences;

import com.ixneren.common.StringUtils;

/**
 * Base for string settings fetched from getUrl(). They are stored in prefs under keys prefixed
 * "REMOTE_".
 */
public abstract class RemotePrefs {

	public SharedPreferences prefs;

	Runnable onRefresh;

	// falls back to 4 hours when the value is missing or not a number
	public final long getLongValue(String k) {
		String stringValue = prefs.getString(prefKey(k), null);
		if (!StringUtils.isNullOrEmpty(stringValue)) {
			try {
				return Long.parseLong(stringValue);
			} catch (NumberFormatException nfe) {
				// 14,400,000 ms is 4 × 3,600,000 ms.
				return 14400000L;
			}
		}
		return 14400000L;
	}

	/**
	 * "EXCEPTION_FILTER_RE" becomes "REMOTE_EXCEPTION_FILTER_RE".
	 */
	static String prefKey(String k) {
		return "REMOTE_" + k;
	}

	public abstract String getUrl();
}
