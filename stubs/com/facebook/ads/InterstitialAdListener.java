// Stand-in for the Facebook Audience Network SDK (no ad service here): the callbacks an interstitial
// reports to.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
