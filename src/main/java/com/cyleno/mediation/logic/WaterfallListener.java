/*
 * Listens to the provider an InterstitialWaterfall is currently trying and moves the waterfall
 * along. A failure before the last provider increments the waterfall's currentIndex and loads the
 * next provider with the stored context, while a failure at the last provider forwards that error.
 * Loads are forwarded with an "InterstitialWaterfall::" prefix, and clicks and dismissals pass
 * straight through.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;

final class WaterfallListener implements MediationListener {
    final InterstitialWaterfall waterfall;
    private Context context;

    public WaterfallListener(InterstitialWaterfall waterfall, Context context) {
        this.waterfall = waterfall;
        this.context = context;
    }

    @Override
    public final void onLoaded(String providerName) {
        Logger.log("Loaded");
        if (waterfall.listener != null) {
            waterfall.listener.onLoaded("InterstitialWaterfall::"+providerName);
        }
    }

    @Override
    public final void onFailedToLoad(MediationError error) {
        // With three providers, failures at indexes 0 and 1 move on to 1 and 2; a failure at 2 is
        // reported.
        if (waterfall.currentIndex == waterfall.providers.size() - 1) {
            Logger.log("Exhausted all providers or providers no interstitial found.");
            if (waterfall.listener != null) {
                waterfall.listener.onFailedToLoad(error);
            }
        }
        else {
            Logger.log("Failed. error: " + error.name() + " trying to load next");
            ++waterfall.currentIndex;
            waterfall.loadNextInternal(context);
        }
    }

    @Override
    public final void onClicked() {
        Logger.logCall();
        if (waterfall.listener != null) {
            waterfall.listener.onClicked();
        }
    }

    @Override
    public final void onDismissed() {
        Logger.logCall();
        if (waterfall.listener != null) {
            waterfall.listener.onDismissed();
        }
    }
}
