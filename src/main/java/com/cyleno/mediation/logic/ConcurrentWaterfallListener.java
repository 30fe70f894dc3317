/*
 * Is shared by every provider of one concurrent load and merges their callbacks into a single
 * result for the outer listener. Load and failure callbacks are synchronized, so providers update
 * the shared counts one at a time. The first load wins, and failure is forwarded only when
 * failedCount reaches providerCount.
 */
package com.cyleno.mediation.logic;

import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;

final class ConcurrentWaterfallListener implements MediationListener {
    MediationListener listener;

    private int providerCount;
    boolean loaded = false;
    int failedCount = 0;
    boolean allNoFill = true;

    public ConcurrentWaterfallListener(int providerCount) {
        this.providerCount = providerCount;
    }

    @Override
    public final synchronized void onLoaded(String providerName) {
        // Later loads are ignored, so the outer listener hears onLoaded at most once per instance;
        // with three providers where two fill, only the first is reported.
        if (!loaded) {
            loaded = true;
            if (listener != null) {
                listener.onLoaded("InterstitialConcurrentWaterfall::"+providerName);
            }
        }
    }

    @Override
    public final synchronized void onFailedToLoad(MediationError error) {
        ++failedCount;

        // allNoFill stays true only while every failure so far was NO_FILL.
        if (error != MediationError.NO_FILL) {
            allNoFill = false;
        }

        // failure is reported only once every provider has failed
        if (failedCount == providerCount) {
            if (listener != null) {
                listener.onFailedToLoad(error);
            }
        }
    }

    @Override
    public final void onClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public final void onDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
