// Stand-in for the Amazon Mobile Ads SDK (no ad service here): keeps the app key; every load answers, on
// the main thread as the SDK does, with the SDK's NO_FILL error unless a test sets fill (or another
// errorCode).
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRegistration {
	/** Set by a test: loads fill instead of failing. */
	public static boolean fill;
	/** Set by a test: the error a load that does not fill answers with. */
	public static AdError.ErrorCode errorCode = AdError.ErrorCode.NO_FILL;

	static String appKey;
	static boolean logging;

	public static void setAppKey(String appKey) {
		AdRegistration.appKey = appKey;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	/** Posts the answer to a load of ad to its listener of that time; onFilled runs first on a fill. */
	static boolean answer(final Ad ad, final Supplier<DefaultAdListener> adListener, final Runnable onFilled) {
		// Unlike the real SDK, which asks an ad server, the answer comes from fill and errorCode,
		// read now so later changes leave posted answers unchanged.
		final boolean filled = fill;
		final AdError.ErrorCode code = errorCode;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (filled) {
				onFilled.run();
			}
			DefaultAdListener listener = adListener.get();
			if (listener == null) {
				return;
			}
			if (filled) {
				listener.onAdLoaded(ad, new AdProperties());
			} else {
				listener.onAdFailedToLoad(ad, new AdError(code, code.name()));
			}
		});
		return true;
	}
}
