// Stand-in for the Facebook Audience Network SDK (no ad service here): keeps the settings it is given;
// every load answers, on the main thread as the SDK does, with the SDK's no-fill error unless a test sets
// fill (or another errorCode).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public final class AdSettings {
	/** Set by a test: loads fill instead of failing. */
	public static boolean fill;
	/** Set by a test: the error code a load that does not fill answers with. */
	public static int errorCode = AdError.NO_FILL_ERROR_CODE;

	static final Set<String> testDevices = new HashSet<String>();
	static Boolean childDirected;

	public static void addTestDevice(String deviceHash) {
		testDevices.add(deviceHash);
	}

	public static void clearTestDevices() {
		testDevices.clear();
	}

	public static void setIsChildDirected(boolean isChildDirected) {
		childDirected = isChildDirected;
	}

	/** Posts the answer to a load of ad to its listener of that time; onFilled runs first on a fill. */
	static void answer(final Ad ad, final Supplier<? extends AdListener> adListener, final Runnable onFilled) {
		// Unlike the real SDK, which asks an ad server, the answer comes from fill and errorCode,
		// read at this call so later changes leave posted answers unchanged.
		final boolean filled = fill;
		final int code = errorCode;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (filled) {
				onFilled.run();
			}
			AdListener listener = adListener.get();
			if (listener == null) {
				return;
			}
			if (filled) {
				listener.onAdLoaded(ad);
			} else {
				listener.onError(ad, new AdError(code, "Error " + code));
			}
		});
	}
}
