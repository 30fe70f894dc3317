// Stand-in for the Google Mobile Ads SDK (no ad service here): a request answers, on the main thread as
// the SDK does, with the SDK's no-fill error unless a test sets fill (or another errorCode).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	/** Set by a test: loads fill instead of failing. */
	public static boolean fill;
	/** Set by a test: the error code a load that does not fill answers with. */
	public static int errorCode = ERROR_CODE_NO_FILL;

	final List<String> testDevices;
	final Boolean childDirected;

	private AdRequest(Builder builder) {
		testDevices = builder.testDevices;
		childDirected = builder.childDirected;
	}

	/** Posts the answer to a load to the ad's listener of that time; onFilled runs first on a fill. */
	void answer(final Supplier<AdListener> adListener, final Runnable onFilled) {
		// Unlike the real SDK, which asks an ad server, the result comes from fill and errorCode.
		// Both are read when the load is made, so a test changing them afterwards does not alter
		// an answer already posted.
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
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(code);
			}
		});
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();
		private Boolean childDirected;

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
