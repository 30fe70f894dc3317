/*
 * Wraps an interstitial provider held by the AdDisplayRateLimiter base and lets a show through
 * only when isUnderLimit allows it.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;

public class InterstitialDisplayRateLimiter extends AdDisplayRateLimiter implements Proguard.KeepMethods,
        InterstitialProvider {

    @Override
    public boolean showInterstitial(Context context) {
        setContext(context);

        boolean showedInterstitial = false;

        if (isUnderLimit()) {
            showedInterstitial = ((InterstitialProvider) provider).showInterstitial(context);
            if (showedInterstitial) {
                // The show time is saved only when the wrapped provider reports a show, so a
                // refused or failed attempt leaves it unchanged.
                saveLastShowTime();
            }
        }
        else {
            Logger.log("Display Rate limiting enforced. not showing.");
        }
        return showedInterstitial;
    }
}
