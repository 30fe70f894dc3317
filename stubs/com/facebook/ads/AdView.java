// Stand-in for the Facebook Audience Network SDK (no ad service here): the banner is a plain View whose
// loads answer as AdSettings says.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private final String placementId;
	private final AdSize adSize;
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Ignores the placement id and size; the real SDK requests a banner with both.
	 */
	public void loadAd() {
		AdSettings.answer(this, () -> adListener, () -> { });
	}

	/** A destroyed view reports nothing more. */
	public void destroy() {
		adListener = null;
	}
}
