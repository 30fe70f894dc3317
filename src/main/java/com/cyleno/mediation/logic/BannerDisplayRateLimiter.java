/*
 * Banner form of the rate limiter: load reaches the child only when the gap since the stored time
 * exceeds the limit, and banner calls go straight to the single child.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediationError;

public class BannerDisplayRateLimiter extends AdDisplayRateLimiter implements Proguard.KeepMethods, BannerProvider {

    @Override
    public void load(Context context) {
        setContext(context);
        if (isUnderLimit()) {
            super.load(context);
        } else if (listener != null) {
            listener.onFailedToLoad(MediationError.NO_FILL);
        }
    }

    @Override
    public void onLoaded(String adSourceId) {
        // The time is stored when a banner loads, before forwarding, so loads within the next
        // limitSeconds answer NO_FILL.
        saveLastShowTime();
        super.onLoaded(adSourceId);
    }

    @Override
    public void pause() {
        ((BannerProvider)provider).pause();
    }

    @Override
    public void resume() {
        ((BannerProvider)provider).resume();
    }

    @Override
    public void destroy() {
        ((BannerProvider)provider).destroy();
    }

    @Override
    public AdView2 getView() {
        return ((BannerProvider)provider).getView();
    }
}
