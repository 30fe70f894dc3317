/*
 * Process-wide RemotePrefs; CrashReporter filters nothing while this is null.
 */
package com.ixneren.common.android;

public final class RemotePrefsHolder {
	public static RemotePrefs remotePrefs;
}
