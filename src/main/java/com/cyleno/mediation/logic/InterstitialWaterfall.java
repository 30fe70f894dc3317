/*
 * Tries its interstitial providers one at a time in list order until one loads. load resets
 * currentIndex to 0 and starts the provider there, and each attempt gets its own
 * WaterfallListener. On a failure, that listener advances currentIndex and calls loadNextInternal
 * with the same context; on the last failure, it reports to listener. currentIndex therefore also
 * marks the provider that showInterstitial uses. Providers come from init or setProviders, which
 * must run first.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialWaterfall implements Proguard.KeepMethods, InterstitialProvider {
    private static final String TAG = InterstitialWaterfall.class.getSimpleName();

    List<InterstitialProvider> providers;
    MediationListener listener;

    /**
     * Index of the provider being tried or, once loading stops, the last one tried;
     * WaterfallListener advances it.
     */
    int currentIndex = 0;

    public void init(Object... args) {
        InterstitialProvider[] providers = new InterstitialProvider[args.length];

        for (int i = 0; i < providers.length; ++i)
            providers[i] = (InterstitialProvider) args[i];

        setProviders(providers);
    }

    void setProviders(InterstitialProvider[] providers) {
        this.providers = new ArrayList<InterstitialProvider>(providers.length);
        Collections.addAll(this.providers, providers);
    }

    @Override
    public void destroy() {
        for (MediatedProvider provider : providers) {
            Logger.log("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }

    @Override
    public void load(Context context) {
        // Reset so every load starts again from the first provider, not the one that filled last
        // time.
        this.currentIndex = 0;
        if (Logger.isEnabled()) {
            Logger.log("with: " + providersToString());
        }
        loadNextInternal(context);
    }

    /**
     * Needs currentIndex to be a valid index into providers, which requires at least one provider.
     */
    public void loadNextInternal(Context context) {
        InterstitialProvider startingProvider = providers.get(currentIndex);
        if (Logger.isEnabled()) {
            Logger.log("trying: " + providers.get(currentIndex).getClass().getSimpleName());
        }
        startingProvider.setListener(new WaterfallListener(this, context));
        startingProvider.load(context);
    }

    @Override
    public boolean showInterstitial(Context context) {
        // Shows only from the provider at currentIndex; other providers in the list are not tried
        // here.
        return providers.get(currentIndex).showInterstitial(context);
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    private String providersToString() {
        StringBuilder sb = new StringBuilder();
        for (InterstitialProvider provider : this.providers) {
            sb.append(provider.getClass().getSimpleName());
            sb.append(", ");
        }
        // Drops the trailing separator: for providers A and B the builder holds "A, B, " and
        // becomes "A, B".
        sb.delete(sb.length() - 2, sb.length());
        return sb.toString();
    }
}
