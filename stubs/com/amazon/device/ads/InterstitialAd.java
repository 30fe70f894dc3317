// Stand-in for the Amazon Mobile Ads SDK (no ad service here): loads answer as AdRegistration says; a
// loaded ad shows once.
package com.amazon.device.ads;

import android.app.Activity;

public final class InterstitialAd implements Ad {
	private final Activity activity;
	private int timeout;
	private DefaultAdListener listener;
	private boolean loaded;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		loaded = false;
		return AdRegistration.answer(this, () -> listener, () -> loaded = true);
	}

	public boolean loadAd(AdTargetingOptions options) {
		return loadAd();
	}

	/**
	 * Nothing is displayed here, unlike the real SDK, which shows the ad full screen.
	 */
	public boolean showAd() {
		boolean showing = loaded;
		loaded = false;
		return showing;
	}
}
