/*
 * Interstitial provider that loads through the shared mediation path and shows through whichever
 * adapter that load left in place.
 */
package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;

public class MediatedInterstitialProvider extends AbstractMediatedProvider implements Proguard.KeepMethods, InterstitialProvider {

    private static final String tag = MediatedInterstitialProvider.class.getSimpleName();

    public MediatedInterstitialProvider(Context context, String adSlotId) {
        super(context, adSlotId);
    }

    public void init(Object... args) {
    }

    @Override
    public void load(Context context) {
        loadInBackground(context);
    }

    @Override
    public boolean showInterstitial(Context context) {
        Logger.logSlot(slotId);
        InterstitialProvider ip = (InterstitialProvider) adapter;
        // Shows only when no load is in progress and an adapter exists. Both checks come before
        // the adapter is asked, so false means either not ready or the adapter declined.
        return !loading.get() && ip != null && ip.showInterstitial(context);
    }

    @Override
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
