/*
 * Wraps the Amazon ads banner as a mediation BannerProvider. init stores the slot source id and
 * the app key. load registers the key and builds an AdLayout whose listener reports a fill, or a
 * mapped error, to the MediationListener. getView hands that layout to the mediation layer inside
 * an AdView2. Ad events are tracked against slotAdSourceId as REQUEST once the load call is made,
 * FILL on the SDK's loaded callback and IMPRESSION on every getView call. Every callback skips the
 * listener while it is null, so setListener belongs before load.
 */
package com.cyleno.providers.amazon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.ActivityUtils;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.DeviceUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.DebugSettings;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

public class AmazonBannerProvider implements Proguard.KeepMethods, BannerProvider {

    private MediationListener listener;
    private AdLayout adLayout;
    /**
     * Id under which every REQUEST, FILL and IMPRESSION event from this provider is recorded.
     */
    private String slotAdSourceId;
    private String appKey;

    /**
     * Reads args[0] as the slot source id and args[1] as the app key, ignoring any further
     * arguments; a missing argument or a non-String value throws inside the try, is reported to
     * the crash reporter and leaves as a wrapped ProviderException.
     */
    public void init(Object... args) throws ProviderException {
        try {
            slotAdSourceId = (String) args[0];
            appKey = (String) args[1];
        } catch (Throwable t) {
            Logger.e("error: ", t);

            // don't swallow exceptions
            CrashReporter.getInstance().report(t);

            throw new ProviderException("Error initializing FacebookBanenrProvider: ", t);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void load(Context context) {
        try {
            Logger.d();

            // The cast requires an Activity; any other Context throws ClassCastException, which
            // the outer catch turns into onFailedToLoad(UNKNOWN).
            Activity activity = (Activity)context;

            // The key is registered on every load, before the AdLayout below is created.
            AdRegistration.setAppKey(appKey);

            //noinspection ConstantConditions
            if (DebugSettings.getTestDevices("amazon") != null) {
                Logger.d("Debug settings - using AMAZON test devices");
                AdRegistration.enableLogging(true); // enable if you want to verify the calls being sent from the SDK
            }

            // Each load builds a fresh AdLayout and overwrites the field, so the wrapper from
            // getView reads whichever layout the latest load created.
            adLayout = new AdLayout(activity);

            int height = DeviceUtils.getHeight(activity);

            // The banner spans the parent's full width; its height comes from
            // DeviceUtils.getHeight for this activity.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height);

            adLayout.setLayoutParams(lp);
            // The timeout value 10000 is half the 20000 that the interstitial provider passes to
            // its SDK.
            adLayout.setTimeout(10000);
            adLayout.setListener(new DefaultAdListener(){

                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    Logger.d("ad loaded");

                    AdEventTracker.getInstance().track(AdEventType.FILL, slotAdSourceId);

                    if (listener != null) {
                        listener.onLoaded(AmazonBannerProvider.class.getSimpleName());
                    }
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    Logger.d("ad expanded");
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError adError) {
                    // The whole callback is guarded, so an exception from reading adError or from
                    // the listener is logged and reported instead of escaping back into the SDK.
                    try {
                        Logger.d("Ad failed to load, error: " + adError.getCode().toString() + ": " + adError.getMessage());

                        if (listener != null) {
                            // Codes not listed below keep UNKNOWN; NETWORK_ERROR and
                            // NETWORK_TIMEOUT both become NETWORK_ERROR, and REQUEST_ERROR is
                            // reported as SERVER_ERROR.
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
                    } catch (Throwable t) {
                        Logger.e("error: ", t);
                        CrashReporter.getInstance().report(t);
                    }
                }

                @Override
                public void onAdCollapsed(Ad ad) {
                    Logger.d("ad collapsed");
                }
            });


            // Geolocation targeting is requested only when the app holds ACCESS_FINE_LOCATION;
            // otherwise the ad loads with default options.
            if (ActivityUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // If this is enabled, you can expect the provider to
                // do its best to render location aware ads - this is typically done
                // by passing location information along with the ad request.
                AdTargetingOptions adOptions = new AdTargetingOptions();
                adOptions.enableGeoLocation(true);
                adLayout.loadAd(adOptions);
            } else {
                adLayout.loadAd();
            }

            // REQUEST is tracked only after loadAd returns, so a throw anywhere earlier in load
            // records no request and reports UNKNOWN instead.
            AdEventTracker.getInstance().track(AdEventType.REQUEST, slotAdSourceId);

        } catch (Throwable t) {
            Logger.e("error: ", t);
            CrashReporter.getInstance().report(t);
            if (listener != null) {
                listener.onFailedToLoad(MediationError.UNKNOWN);
            }
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        try {
            Logger.d();

            // The null check covers destroy being called before any load has created a layout.
            if (adLayout != null) {
                adLayout.destroy();
            }
        } catch (Throwable t) {
            Logger.e("error: ", t);
            CrashReporter.getInstance().report(t);
        }
    }

    @Override
    public AdView2 getView() {
        try {
            Logger.d();

            // An IMPRESSION is counted on every getView call, whether or not the ad has loaded.
            AdEventTracker.getInstance().track(AdEventType.IMPRESSION, slotAdSourceId);

            // The three refresh-tick methods are no-ops; only getView carries content.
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
                    // Reads the field when called, not when the wrapper was built, so a later load
                    // changes the view this returns.
                    return adLayout;
                }
            };
        } catch (Throwable t) {
            Logger.e("error: ", t);
            CrashReporter.getInstance().report(t);
            return null;
        }
    }
}
