/*
 * Tries banner child providers in list order. load resets to the first child, and loadInternal
 * starts the child at currentIndex with a fresh BannerWaterfallListener bound to this object. A
 * loading flag makes load ignore calls while a load is marked in progress. Instances come from
 * reflection plus init, or from create with an array.
 */
package com.cyleno.mediation.logic;

import android.app.Activity;
import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * I show the next ad provider to fill.
 */
public class BannerWaterfall implements Proguard.KeepMethods, BannerProvider {
    private static final String logTag = BannerWaterfall.class.getSimpleName();
    List<BannerProvider> providers;
    MediationListener listener;
    private Activity activity;
    /**
     * Set true by loadInternal; while true, load returns without doing anything.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Index of the child being loaded or last loaded; getView reads the view from this child.
     */
    int currentIndex = 0;

    public static BannerWaterfall create(BannerProvider... providers) {
        BannerWaterfall ret = new BannerWaterfall();
        ret.setProviders(providers);
        return ret;
    }

    public void init(Object... params) {
        providers = new ArrayList<BannerProvider>(params.length);
        for (Object param : params) {
            providers.add((BannerProvider) param);
        }
    }

    public void setProviders(BannerProvider[] providers) {
        this.providers = new ArrayList<BannerProvider>(providers.length);
        Collections.addAll(this.providers, providers);
    }

    @Override
    public void load(Context context) {
        // The context must be an Activity; it is kept for loadInternal.
        activity = (Activity) context;
        if (loading.get()) {
            Logger.error("already loading, ignoring");
        } else {
            // Clearing the previous child's listener before resetting to index 0 stops its late
            // callbacks from reaching the waterfall.
            providers.get(currentIndex).setListener(null);
            currentIndex = 0;
            loadInternal();
        }
    }

    /**
     * Uses the Activity stored by load, so load must have run first.
     */
    final void loadInternal() {
        BannerProvider provider = providers.get(currentIndex);
        provider.setListener(new BannerWaterfallListener(this));
        loading.set(true);
        provider.load(activity);
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        for (BannerProvider provider : providers) {
            provider.pause();
        }
    }

    @Override
    public void resume() {
        for (BannerProvider provider : providers) {
            provider.resume();
        }
    }

    @Override
    public void destroy() {
        for (BannerProvider provider : providers) {
            provider.destroy();
        }
    }

    @Override
    public AdView2 getView() {
        return providers.get(currentIndex).getView();
    }
}
