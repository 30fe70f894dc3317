/*
 * Interstitial form of AdMaxFill. Show calls go unchanged to the parent's provider, which must be
 * an InterstitialProvider for the cast.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

/**
 * Don't fill all interstitial requests.
 */
public class InterstitialMaxFill extends AdMaxFill implements Proguard.KeepMethods, InterstitialProvider {

    @Override
    public boolean showInterstitial(Context context) {
        return ((InterstitialProvider) provider).showInterstitial(context);
    }
}
