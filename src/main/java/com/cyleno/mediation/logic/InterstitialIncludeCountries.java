/*
 * Interstitial form of AdIncludeCountries. Show calls go straight to the parent's provider, cast
 * to InterstitialProvider, with no country check at this point.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

/**
 * I allow serving interstitials only to given list of countries.
 */
public class InterstitialIncludeCountries extends AdIncludeCountries implements Proguard.KeepMethods, InterstitialProvider {

    @Override
    public boolean showInterstitial(Context context) {
        return ((InterstitialProvider) provider).showInterstitial(context);
    }
}
