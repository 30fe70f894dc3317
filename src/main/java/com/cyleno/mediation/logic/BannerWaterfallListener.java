/*
 * Receives callbacks from the banner provider a BannerWaterfall is currently trying and drives the
 * waterfall from them. A load clears the waterfall's loading flag and is forwarded with a
 * "BannerWaterfall::" prefix. A failure either advances the shared currentIndex and calls
 * loadInternal again, or, at the last provider, clears the flag and forwards the error. Clicks and
 * dismissals pass straight to the waterfall's listener.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.Logger;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;

final class BannerWaterfallListener implements MediationListener {
    final BannerWaterfall waterfall;

    BannerWaterfallListener(BannerWaterfall waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public final void onLoaded(String providerName) {
        Logger.logCall();
        waterfall.loading.set(false);
        if (waterfall.listener != null) {
            waterfall.listener.onLoaded("BannerWaterfall::" + providerName);
        }
    }

    @Override
    public final void onFailedToLoad(MediationError error) {
        Logger.logCall();
        // Detaches from the provider that just failed, so any later callbacks it sends no longer
        // reach this waterfall.
        waterfall.providers.get(waterfall.currentIndex).setListener(null);
        if (waterfall.currentIndex == waterfall.providers.size() - 1) {
            Logger.log("Exhausted all providers or providers no banner found.");
            waterfall.loading.set(false);
            if (waterfall.listener != null) {
                waterfall.listener.onFailedToLoad(error);
            }
        }
        else {
            // fall through to the next provider in the waterfall
            Logger.log("Failed. error: " + error.name());
            ++waterfall.currentIndex;
            waterfall.loadInternal();
        }
    }

    @Override
    public final void onClicked() {
        if (waterfall.listener != null) {
            waterfall.listener.onClicked();
        }
    }

    @Override
    public final void onDismissed() {
        if (waterfall.listener != null) {
            waterfall.listener.onDismissed();
        }
    }
}
