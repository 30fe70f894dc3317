/*
 * Static helpers that build report texts and link texts from the package manager, the Build
 * fields, the installation id and the secure settings. Only the device description is cached;
 * every other value is read fresh on each call.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Date;
import java.util.Locale;

/**
 * Names, ids and texts about the app and the device, for reports, logs and store links.
 */
public final class AppInfo {
	private static String deviceInfo;

	/**
	 * Builds the device description once; getDeviceInfo reads it.
	 */
	public static synchronized void init() {
		// Synchronized and checked for null, so the text is built only on the first call, e.g.
		// "<manufacturer> <model> (Android 13, API 33)".
		if (deviceInfo == null) {
			deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE
					+ ", API " + Build.VERSION.SDK_INT + ")";
		}
	}

	public static String getDeviceInfo(Context context) {
		// Calls init itself, so callers need not call it first.
		init();
		return deviceInfo;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * "versionName (versionCode)", or "unknown" when the package manager does not know the app.
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// For versionName "1.2" and versionCode 12 this gives "1.2 (12)"; a null versionName
			// prints as "null".
			return info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			// Only the running app's own package is looked up, so this branch is reached only if
			// the package manager cannot find it.
			return "unknown";
		}
	}

	/**
	 * The app and the device a report comes from.
	 */
	public static String getAppInfo(Context context) {
		return getPackageName(context) + " on " + getDeviceInfo(context);
	}

	/**
	 * The installation, locale and time of a report or log entry.
	 */
	public static String getExtraInfo(Context context) {
		// Date.toString uses the default time zone.
		return "installation " + InstallationId.getInstallationId(context) + ", locale "
				+ Locale.getDefault() + ", " + new Date();
	}

	/**
	 * Android's id for this device; the installation id where the device has none.
	 */
	public static String getDeviceId(Context context) {
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null on some devices; the installation id is used then.
		return id != null ? id : InstallationId.getInstallationId(context);
	}

	public static String getManufacturer(Context context) {
		return Build.MANUFACTURER;
	}

	/**
	 * The app's store page, which the +1 button recommends.
	 */
	public static String getPlusOneUrl(Context context) {
		// A web URL, so a browser can open it where no store app is installed.
		return "https://play.google.com/store/apps/details?id=" + getPackageName(context);
	}
}
