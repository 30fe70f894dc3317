// Stand-in for the Google Mobile Ads SDK (no ad service here): loads answer as AdRequest says; a loaded ad
// shows once, reporting onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = false;
		request.answer(() -> adListener, () -> loaded = true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Nothing is displayed here; the real SDK opens a full-screen ad activity.
	 */
	public void show() {
		if (loaded) {
			loaded = false;
			if (adListener != null) {
				adListener.onAdOpened();
			}
		}
	}
}
