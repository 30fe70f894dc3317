// Stand-in for the Amazon Mobile Ads SDK (no ad service here): the banner is a plain View whose loads
// answer as AdRegistration says.
package com.amazon.device.ads;

import android.app.Activity;
import android.view.View;

public class AdLayout extends View implements Ad {
	private int timeout;
	private DefaultAdListener listener;

	public AdLayout(Activity activity) {
		super(activity);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		return AdRegistration.answer(this, () -> listener, () -> { });
	}

	/**
	 * Targeting options are ignored here; the real SDK sends them with the ad request.
	 */
	public boolean loadAd(AdTargetingOptions options) {
		return loadAd();
	}

	/** A destroyed layout reports nothing more. */
	public void destroy() {
		listener = null;
	}
}
