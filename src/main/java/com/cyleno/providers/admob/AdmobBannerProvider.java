/*
 * Adapts an AdMob banner to the mediation BannerProvider interface. init stores a provider id and
 * an ad unit id. load builds a fresh AdView, requests an ad and registers this object as its
 * listener. The SDK's callbacks then arrive in the onAd methods, which record FILL and CLICK
 * events under the provider id and relay results to the mediation listener. getView wraps the
 * current AdView for display, and resume, pause and destroy act on it. Most methods catch every
 * Throwable and log or report it instead of letting it escape.
 */
package com.cyleno.providers.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;
import com.cyleno.ChildDirectedConfig;
import com.cyleno.DebugSettings;

public class AdmobBannerProvider extends AdListener implements Proguard.KeepMethods, BannerProvider {

    private static final String TAG = AdmobBannerProvider.class.getSimpleName();

    private AdView adView;
    private MediationListener listener;
    private String providerId;
    private String adUnitId;

    /**
     * Exactly two arguments are expected, the provider id used for event tracking and then the
     * AdMob ad unit id; a non-String fails the cast and is reported and wrapped in a
     * ProviderException.
     */
    public void init(Object... args) throws ProviderException {
        if (args.length != 2) {
            throw new ProviderException("Expecting 2 param, got: " + args.length);
        }

        try {
            providerId = ((String) args[0]);
            adUnitId = (String) args[1];

        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
            throw new ProviderException("Error initializing AdmobBannerProvider: ", e);
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.logCall();
            // Each load builds a new AdView and replaces the one that resume, pause and destroy
            // act on, destroying it first.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(AdSize.SMART_BANNER);

            AdRequest.Builder builder = new AdRequest.Builder();

            // The child-directed tag is added only when the config holds a value.
            if (ChildDirectedConfig.get() != null) {
                builder.tagForChildDirectedTreatment(ChildDirectedConfig.get());
            }

            // Test devices come from the debug settings for "admob"; a null or empty array leaves
            // the request unchanged.
            String[] testDevices = DebugSettings.getTestDevices("admob");
            if (testDevices != null && testDevices.length > 0) {
                Logger.log("Debug settings - using admob test devices");
                for (String device : testDevices) {
                    builder.addTestDevice(device);
                }
            }
            AdRequest adRequest = builder.build();

            // Registering this object routes the SDK callbacks to onAdLoaded, onAdFailedToLoad,
            // onAdOpened and onAdClosed here.
            adView.setAdListener(this);
            adView.loadAd(adRequest);

            // REQUEST is tracked only after loadAd returns without throwing.
            AdEventTracker.getInstance().track(AdEventType.REQUEST, providerId);

        } catch (Throwable e) {
            Logger.logError("error: ", e);
            CrashReporter.getInstance().report(e);

            // Any failure while building or requesting the ad reaches the listener as
            // INTERNAL_ERROR, so a waterfall listener can move to its next provider.
            if (listener != null) {
                listener.onFailedToLoad(MediationError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void resume() {
        try {
            Logger.logCall();
            if(adView != null) {
                adView.resume();
            }
        } catch (Throwable e) {
            Logger.logError("error when trying to resume: ", e);
        }
    }

    @Override
    public void pause() {
        try {
            Logger.logCall();
            if(adView != null) {
                adView.pause();
            }
        } catch (Throwable e) {
            Logger.logError("crashed when trying to pause: ", e);
        }
    }

    @Override
    public void destroy() {
        try {
            Logger.logCall();
            // The listener is cleared only when an AdView exists; the adView field itself keeps
            // the destroyed view.
            if(adView != null) {
                adView.destroy();
                listener = null;
            }
        } catch (Throwable e) {
            Logger.logError("error when trying to destroy: ", e);
        }
    }

    @Override
    public AdView2 getView() {
        try {
            Logger.logCall();

            // An IMPRESSION is counted each time a view is handed out, not when the SDK reports
            // the ad shown.
            AdEventTracker.getInstance().track(AdEventType.IMPRESSION, providerId);
            // The wrapper reads the adView field when its getView is called, so after a later load
            // it returns the new AdView; refresh tick calls are ignored.
            return new AdView2() {
                @Override
                public void replaceRefreshTick(View refreshIcon) {
                    // nothing
                }

                @Override
                public void hideRefreshTick() {
                    // nothing
                }

                @Override
                public void showRefreshTick() {
                    // nothing
                }

                @Override
                public View getView() {
                    return adView;
                }
            };
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
            // On error the caller gets null instead of a view.
            return null;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            Logger.logCall();

            if (listener != null) {
                // The SDK code goes through AdmobErrorMapper, so 3 becomes NO_FILL.
                MediationError error = AdmobErrorMapper.toMediationError(errorCode);
                listener.onFailedToLoad(error);
            }
        } catch (Throwable e) {
            // If mapping or notifying throws, the listener is told INTERNAL_ERROR instead.
            CrashReporter.getInstance().report(e);
            if (listener != null) {
                listener.onFailedToLoad(MediationError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            Logger.logCall();
            // FILL is tracked before the listener hears of the load.
            AdEventTracker.getInstance().track(AdEventType.FILL, providerId);

            if (listener != null) {
                listener.onLoaded("AdmobBannerProvider");
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onAdOpened() {
        try {
            Logger.logCall();
            // For banners, opening the ad counts as a CLICK and is forwarded as onClicked.
            AdEventTracker.getInstance().track(AdEventType.CLICK, providerId);

            if (listener != null) {
                listener.onClicked();
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onAdClosed() {
        try {
            if (listener != null) {
                listener.onDismissed();
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }
}
