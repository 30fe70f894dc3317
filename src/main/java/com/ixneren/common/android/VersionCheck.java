/*
 * True when the device runs API level 10 (Gingerbread MR1) or newer.
 */
package com.ixneren.common.android;

import android.os.Build;

public final class VersionCheck {
	public static boolean isAtLeastApi10() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1;
	}
}
