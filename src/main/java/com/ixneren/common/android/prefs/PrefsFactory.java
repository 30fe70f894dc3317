package com.ixneren.common.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppInfo;

/**
 * Factory for getting {@link ObfuscatedPreferences}.
 */
public final class PrefsFactory {
	static final byte[] salt = "REPLACE_WITH_SALT_20".getBytes();
	private static Obfuscator obfuscator;
	
	public static ObfuscatedPreferences getPreferences(Context context) {		
		return createPreferences(context);
	}
	
	private static synchronized ObfuscatedPreferences createPreferences(Context context) {
		// Built once under the class lock from the first caller's context; every later wrapper
		// shares it, whatever context is passed.
		if(obfuscator == null) {
			String deviceId = AppInfo.getDeviceId(context);
			obfuscator = new PackageObfuscator(salt, context.getPackageName(), deviceId);
		}
		
        SharedPreferences nativePrefs = StringUtils.isNullOrEmpty(null) ?
        		PreferenceManager.getDefaultSharedPreferences(context) :
        		context.getSharedPreferences((String) null, Context.MODE_PRIVATE);

		// Each call returns a new wrapper with its own pending editor.
		return new ObfuscatedPreferences(nativePrefs, obfuscator);
	}
	

}
