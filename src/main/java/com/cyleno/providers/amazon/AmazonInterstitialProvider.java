/*
 * Wraps the Amazon ads interstitial as a mediation InterstitialProvider. load registers the app
 * key, then creates an InterstitialAd whose listener reports a fill or a mapped error.
 * showInterstitial displays the most recently created ad. Events go to slotAdSourceId as REQUEST
 * after the load call, FILL on the SDK's loaded callback and IMPRESSION only when showAd reports
 * success. On API level 15 or lower, load fails at once without creating an ad, and destroy does
 * nothing.
 */
package com.cyleno.providers.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.ActivityUtils;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.DebugSettings;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

public class AmazonInterstitialProvider implements Proguard.KeepMethods, InterstitialProvider {
    protected static final String logTag = AmazonInterstitialProvider.class.getSimpleName();

    private MediationListener listener;
    private InterstitialAd interstitialAd;
    private String slotAdSourceId;

    private String appKey;

    /**
     * Exactly two arguments are accepted, args[0] the slot source id and args[1] the app key; a
     * non-String value throws ClassCastException, which is reported and rethrown wrapped in a
     * ProviderException.
     */
    public void init(Object... args) throws ProviderException {
        if (args.length != 2) {
            throw new ProviderException("Expecting 1 param, got: " + args.length);
        }
        try {
            slotAdSourceId = (String) args[0];
            appKey = (String)args[1];
        } catch (Throwable t) {
            Logger.e("error: ", t);

            // don't swallow exceptions
            CrashReporter.getInstance().report(t);

            throw new ProviderException("Error initializing FacebookBanenrProvider: ", t);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void load(Context context) {
        try {
            Logger.d();

            // Devices at or below ICE_CREAM_SANDWICH_MR1 get an immediate UNKNOWN failure, and no
            // REQUEST event is tracked for them.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (listener != null) {
                    listener.onFailedToLoad(MediationError.UNKNOWN);
                }
                return;
            }

            // A non-Activity context makes this cast throw, which ends in the catch at the bottom
            // of load.
            Activity activity = (Activity)context;

            AdRegistration.setAppKey(appKey);

            //noinspection ConstantConditions
            if (DebugSettings.getTestDevices("amazon") != null) {
                Logger.d("Debug settings - using AMAZON test devices");
                AdRegistration.enableLogging(true); // enable if you want to verify the calls being sent from the SDK
            }

            // Each load replaces the InterstitialAd, so showInterstitial shows the one from the
            // latest request.
            interstitialAd = new InterstitialAd(activity);
            // The timeout value is twice the 10000 that the banner provider uses.
            interstitialAd.setTimeout(20000);

            interstitialAd.setListener(new DefaultAdListener(){

                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    Logger.d("Ad loaded");

                    AdEventTracker.getInstance().track(AdEventType.FILL, slotAdSourceId);

                    if (listener != null) {
                        listener.onLoaded(AmazonInterstitialProvider.class.getSimpleName());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    Logger.d("Ad expanded");
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    Logger.d("Ad failed to load, error: " + adError.getCode().toString() + ": " + adError.getMessage());

                    if (listener != null) {
                        // The mapping matches the banner provider: REQUEST_ERROR becomes
                        // SERVER_ERROR, both network codes become NETWORK_ERROR, and unlisted
                        // codes stay UNKNOWN.
                        MediationError error = MediationError.UNKNOWN;
                        switch (adError.getCode()) {
                            case REQUEST_ERROR:
                                error = MediationError.SERVER_ERROR;
                                break;
                            case NETWORK_ERROR:
                                error = MediationError.NETWORK_ERROR;
                                break;
                            case NETWORK_TIMEOUT:
                                error = MediationError.NETWORK_ERROR;
                                break;
                            case NO_FILL:
                                error = MediationError.NO_FILL;
                                break;
                            case INTERNAL_ERROR:
                                error = MediationError.INTERNAL_ERROR;
                                break;
                        }

                        listener.onFailedToLoad(error);
                    }
                }
            });

            if (ActivityUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // If this is enabled, you can expect the provider to
                // do its best to render location aware ads - this is typically done
                // by passing location information along with the ad request.
                AdTargetingOptions adOptions = new AdTargetingOptions();
                adOptions.enableGeoLocation(true);
                interstitialAd.loadAd(adOptions);
            } else {
                interstitialAd.loadAd();
            }

            // Tracked only once loadAd has returned without throwing.
            AdEventTracker.getInstance().track(AdEventType.REQUEST, slotAdSourceId);

        } catch (Throwable t) {
            Logger.e("error: ", t);
            CrashReporter.getInstance().report(t);
            // The listener call is wrapped on its own, so an exception the listener throws while
            // handling the failure is logged and reported rather than propagating out of load.
            try {
                if (listener != null) {
                    listener.onFailedToLoad(MediationError.UNKNOWN);
                }
            } catch (Throwable t2) {
                Logger.e("error: ", t2);
                CrashReporter.getInstance().report(t2);
            }
        }
    }

    @Override
    public boolean showInterstitial(Context context) {
        try {
            Logger.d();

            // If no load has created an ad, interstitialAd is null; the resulting exception is
            // caught and false is returned.
            boolean result = interstitialAd.showAd();

            // A refused show records no impression.
            if (result) {
                AdEventTracker.getInstance().track(AdEventType.IMPRESSION, slotAdSourceId);
            }

            return result;
        } catch (Throwable t) {
            Logger.e("error: ", t);
            CrashReporter.getInstance().report(t);
            return false;
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }
}
