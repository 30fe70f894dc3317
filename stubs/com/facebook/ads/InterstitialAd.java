// Stand-in for the Facebook Audience Network SDK (no ad service here): loads answer as AdSettings says; a
// loaded ad shows once, reporting onInterstitialDisplayed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		loaded = false;
		AdSettings.answer(this, () -> adListener, () -> loaded = true);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/**
	 * No ad is displayed here; the real SDK opens a full-screen ad activity.
	 */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		if (adListener != null) {
			adListener.onInterstitialDisplayed(this);
		}
		return true;
	}

	/** A destroyed ad reports nothing more. */
	public void destroy() {
		adListener = null;
		loaded = false;
	}
}
