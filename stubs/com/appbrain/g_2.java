/*
 * Stand-in for the AppBrain SDK's entry point: a(Context) starts it, a().b(Context) shows an
 * interstitial. It shows nothing; it counts starts and shows, so a run can read them.
 */
package com.appbrain;

import android.content.Context;

public final class g_2 {
	private static final g_2 instance = new g_2();
	public static int starts;
	public static int interstitialsShown;

	public static synchronized void a(Context context) {
		starts++;
	}

	public static g_2 a() {
		return instance;
	}

	public synchronized void b(Context context) {
		interstitialsShown++;
	}
}
