/*
 * Holds a replaceable VersionCheck instance behind static get and set methods. Analytics and
 * OnInstallReceiver fetch it before each API-level check.
 */
package com.ixneren.common.android;

public final class VersionCheckHolder {
	private static VersionCheck versionCheck = new VersionCheck();
	
	public static VersionCheck getVersionCheck() {
		return versionCheck;
	}
	
	public static void setVersionCheck(VersionCheck newCheck) {
		versionCheck = newCheck;
	}
}
