/*
 * Interstitial provider that never has an ad: load reports NO_FILL synchronously to the listener,
 * if one is set, and show always returns false.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Proguard;

/**
 * Test interstitial provider that always reports NO_FILL on load and never shows.
 *
 */
public class TestInterstitialProvider implements Proguard.KeepMethods, InterstitialProvider {

    private MediationListener listener;

    public TestInterstitialProvider() { }

    public void init(Object... args) { }

    @Override
    public void load(Context context) {
        if (listener != null) {
            // Reported on the caller's thread during load, so a listener set after load never
            // hears of it.
            listener.onFailedToLoad(MediationError.NO_FILL);
        }
    }

    @Override
    public boolean showInterstitial(Context context) {
        return false;
    }

    @Override
    public void destroy() { }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }
}
