/*
 * Reads level once when built, so a later change is not seen until a new Settings is made.
 */
package com.ixneren.ants;

import android.content.Context;

import com.ixneren.common.android.prefs.PrefsFactory;

/**
 * The user's settings, read from the app's preferences. level picks the spawn rate in
 * OverlayUpdater; a missing value reads as 0.
 */
final class Settings {
	int level;

	Settings(Context context) {
		level = PrefsFactory.getPreferences(context).getInt("level");
	}
}
