// Stand-in for the Google Mobile Ads SDK (no ad service here): the banner is a plain View whose loads
// answer as AdRequest says.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The real view requires the ad unit id and size before loading; this stub checks neither.
	 */
	public void loadAd(AdRequest request) {
		request.answer(() -> adListener, () -> { });
	}

	public void pause() {
	}

	public void resume() {
	}

	/** A destroyed view reports nothing more. */
	public void destroy() {
		adListener = null;
	}
}
