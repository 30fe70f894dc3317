/*
 * Interstitial form of AdDisplayPercent. The parent does the loading and sets currentProvider, and
 * this class only passes show calls on to that choice.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

/**
 * I let a percentage of interstitial requests through.
 */
public class InterstitialDisplayPercent extends AdDisplayPercent implements Proguard.KeepMethods, InterstitialProvider {

    /**
     * The chosen child is cast to InterstitialProvider, so a child of another kind fails with
     * ClassCastException when shown.
     */
    @Override
    public boolean showInterstitial(Context context) {
        // Nothing is shown until a load has passed the ratio and picked a child.
        return currentProvider == null ? false : ((InterstitialProvider) currentProvider).showInterstitial(context);
    }
}
