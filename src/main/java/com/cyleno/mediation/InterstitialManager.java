package com.cyleno.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyleno.ChildDirectedConfig;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interstitial Ad Manager.
 *
 * Use load() to load interstitial ads
 * Use show() to show interstitial ads
 * Use destroy() to destroy an interstitial ad.
 */
public class InterstitialManager implements MediationListener {
    private static final String tag = InterstitialManager.class.getSimpleName();

    public MediationListener listener;

    public AtomicBoolean loaded = new AtomicBoolean(false);

    InterstitialProvider provider;

    private Handler mainHandler;
    Context context;

    /**
     *
     * @param context used for loading interstitial ad
     * @param slotId ad slot to load interstitials for
     */
    public InterstitialManager(Context context, String slotId) {
        // Failure is logged and reported rather than thrown, which leaves provider and mainHandler
        // null.
        try {
            this.context = context;
            this.provider = new MediatedInterstitialProvider(context, slotId);
            this.mainHandler = new Handler(Looper.getMainLooper());
        } catch (Throwable e) {
            Logger.logException("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * Loads an interstitial ad. if already loaded, subsequent calls to load() will
     * have no effect.
     *
     * Caller may attach a listener to get notified about the state of loading, or
     * loading errors.
     */
    public final void load() {
        if(!ChildDirectedConfig.isAdsEnabled()) {
            Logger.logNotice( "Ads disabled. not loading interstitial");
            return;
        }

        // The listener is reattached on every call, even when an ad is already loaded.
        provider.setListener(this);
        if (!loaded.get()) {
            provider.load(context);
        }
    }

    /**
     * destroy the underlying ad provider.
     */
    public final void destroy() {
        provider.destroy();
    }

    /**
     * Show an interstitial ad modally on the main thread.
     * returns 'false' if no ad was loaded,
     * 'true' if showing the ad was scheduled.
     *
     * onDismissed callback will be invoked on listener when the interstitial ad is dismissed.
     */
    public final boolean show() {
        boolean didShow = false;
        if (loaded.get()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A second show() posted before the first ran finds loaded cleared.
                        if (!loaded.get()) {
                            return;
                        }
                        provider.showInterstitial(context);
                        // loaded is cleared only if showInterstitial returns without throwing.
                        loaded.set(false);
                    } catch (Throwable e) {
                        Logger.logException("error: ", e);
                        CrashReporter.getInstance().report(e);
                    }
                }
            });
            didShow = true;
        }

        return didShow;
    }

    @Override
    public void onLoaded(String adProviderName) {
        Logger.logInfo(adProviderName);
        try {
            // Once set, a later load() skips calling the provider.
            loaded.set(true);
            if (listener != null) {
                listener.onLoaded(adProviderName);
            }
        } catch (Throwable e) {
            Logger.logException("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onFailedToLoad(MediationError errorCode) {
        Logger.logInfo(errorCode.name());
        try {
            loaded.set(false);
            if (listener != null) {
                listener.onFailedToLoad(errorCode);
            }
        } catch (Throwable e) {
            Logger.logException("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onClicked() {
        Logger.logCall();
        try {
            if (listener != null) {
                listener.onClicked();
            }
        } catch (Throwable e) {
            Logger.logException("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onDismissed() {
        Logger.logCall();
        try {
            if (listener != null) {
                listener.onDismissed();
            }
        } catch (Throwable e) {
            Logger.logException("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }
}
