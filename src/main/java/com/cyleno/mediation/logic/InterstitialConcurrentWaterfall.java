/*
 * Loads all of its interstitial providers at once and shows from the first one in list order that
 * is ready. Each load builds a fresh ConcurrentWaterfallListener, attaches it to every provider
 * and hands it the outer listener as it stands at that moment. As a result, only the first fill is
 * reported, and a failure is reported only once all providers have failed. init must run before
 * load, showInterstitial or destroy, since it is the only place providers is set.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationListener;

import java.util.ArrayList;
import java.util.List;

public class InterstitialConcurrentWaterfall implements Proguard.KeepMethods, InterstitialProvider {
    private static final String TAG = InterstitialConcurrentWaterfall.class.getSimpleName();

    private List<InterstitialProvider> providers;
    private MediationListener listener;

    public void init(Object... args) {
        providers = new ArrayList<InterstitialProvider>(args.length);
        for (Object arg : args) {
            providers.add((InterstitialProvider) arg);
        }
    }

    @Override
    public void load(Context context) {
        // The count sizes the failure check: with three providers, failure is reported on the
        // third onFailedToLoad.
        ConcurrentWaterfallListener concurrentListener = new ConcurrentWaterfallListener(providers.size());
        concurrentListener.listener = listener;

        for (InterstitialProvider provider : providers) {
            if (Logger.isEnabled()) {
                Logger.log("loading: " + provider.getClass().getSimpleName());
            }
            provider.setListener(concurrentListener);
            provider.load(context);
        }
    }

    @Override
    public boolean showInterstitial(Context context) {
        // List order sets priority, so the first provider whose show succeeds wins even if another
        // filled earlier.
        for (InterstitialProvider provider : providers) {
            if (provider.showInterstitial(context)) {
                if (Logger.isEnabled()) {
                    Logger.log("provider that showed interstitial: " + provider.getClass().getSimpleName());
                }
                return true;
            }
        }
        Logger.log("no provider was ready with an interstitiatl");
        return false;
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        for (MediatedProvider provider : providers) {
            Logger.log("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }
}
