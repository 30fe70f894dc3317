package com.cyleno.mediation;

import android.content.Context;

/**
 * Adapter whose loaded ad InterstitialManager shows on the main thread.
 */
public interface InterstitialProvider extends MediatedProvider {
    // shows the loaded interstitial ad.
    public boolean showInterstitial(Context context);
}
