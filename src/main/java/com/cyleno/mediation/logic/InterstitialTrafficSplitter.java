/*
 * Shows the interstitial from whichever provider the AdTrafficSplitter base has selected,
 * returning false when none is selected.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialTrafficSplitter extends AdTrafficSplitter implements Proguard.KeepMethods, InterstitialProvider {
    private static final String TAG = InterstitialTrafficSplitter.class.getSimpleName();

    @Override
    public boolean showInterstitial(Context context) {
        return selectedProvider == null ? false : ((InterstitialProvider) selectedProvider).showInterstitial(context);
    }
}
