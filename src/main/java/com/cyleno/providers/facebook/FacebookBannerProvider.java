/*
 * Wraps the Facebook ads banner as a mediation BannerProvider that is also the SDK's AdListener.
 * init takes a slot source id, a default placement id and optional pairs of activity name and
 * placement id. load picks the placement from the calling activity's simple class name, replaces
 * any previous AdView and starts a request. The loading flag blocks overlapping loads until
 * onAdLoaded or notifyFailedToLoad clears it. Events are tracked as REQUEST in load, FILL on load,
 * CLICK on click and IMPRESSION on every getView call.
 */
package com.cyleno.providers.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.ChildDirectedConfig;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public class FacebookBannerProvider implements AdListener, Proguard.KeepMethods, BannerProvider {
    private static final String logTag = FacebookBannerProvider.class.getSimpleName();

    /**
     * Holds the placement chosen by the most recent load.
     */
    private String placementId;
    private String slotAdSourceId;
    private String defaultPlacementId;
    /**
     * Keyed by activity simple class name and filled from init's extra argument pairs.
     */
    private Map<String, String> activityPlacementIds;
    private AdView adView;
    private MediationListener listener;
    /**
     * True while a request is in flight: load claims it with getAndSet, and onAdLoaded and
     * notifyFailedToLoad clear it.
     */
    private AtomicBoolean loading = new AtomicBoolean();

    public FacebookBannerProvider() {
        this.activityPlacementIds = new HashMap<String, String>();
    }

    @SneakyThrows
    public void init(Object... args) {
        try {
            // Valid lengths are 2 or any even number above it: 2 gives no overrides, 4 gives one
            // pair, and 1, 3 or 5 are rejected; this ProviderException is caught below and
            // rethrown wrapped in another.
            if (args.length < 2 || args.length > 2 && args.length % 2 != 0) {
                throw new ProviderException("Expecting slotAdSourceId, default slot id, optionally followed by activity,fbPlacementId pairs. got: " + args.length + " args.");
            }

            this.slotAdSourceId = (String) args[0];

            this.defaultPlacementId = (String) args[1];

            for(int i = 2; i < args.length; i+=2) {
                // Each pair is read as args[i] the activity name and args[i + 1] the placement id;
                // a repeated activity name keeps the later placement.
                this.activityPlacementIds.put((String)args[i], (String)args[i + 1]);
            }

            // The SDK-wide test device list is cleared and then rebuilt from the debug settings on
            // each init; an empty array adds nothing and logs nothing.
            AdSettings.clearTestDevices();

            //noinspection ConstantConditions
            String[] fan = DebugSettings.getTestDevices("fan");
            if (fan != null && fan.length > 0) {
                Logger.d("Debug settings - using FAN test devices");
                for (String testDevice : fan)
                    AdSettings.addTestDevice(testDevice);
            }



        } catch (Throwable t) {
            // don't swallow exceptions
            CrashReporter.getInstance().report(t);

            throw new ProviderException("Error initializing FacebookBanenrProvider: ", t);
        }
    }

    @Override
    public void load(Context context) {
        try {
            Logger.d();

            // getAndSet checks and claims the flag in one atomic step; a second load before the
            // first finishes returns here without any listener callback.
            if (this.loading.getAndSet(true)) {
                Logger.d("already loading. aborting");
                return;
            }

            Activity activity = (Activity)context;

            // Tablets get the 90-high banner size, other devices the 50-high one.
            boolean tablet = DeviceUtils.isTablet(activity);

            String key = activity.getClass().getSimpleName();

            // Example: after init("s", "d", "MainActivity", "p1"), a MainActivity caller uses p1,
            // and any other activity falls back to d.
            placementId = activityPlacementIds.get(key);

            if (placementId == null) {
                placementId = this.defaultPlacementId;
                Logger.d("can't find specific placement id for activity, using default placement id");
            }

            Logger.d("activity: " + key + " fbPlacementId: " + placementId);

            // The banner of an earlier load is destroyed before it is replaced.
            if (adView != null) {
                adView.destroy();
            }
            adView = new AdView(activity, placementId, tablet ? AdSize.BANNER_HEIGHT_90 :  AdSize.BANNER_HEIGHT_50);

            // The child-directed flag goes to the SDK-wide settings only when the config holds a
            // value; null leaves whatever was set before.
            if (ChildDirectedConfig.get() != null)
                AdSettings.setIsChildDirected(ChildDirectedConfig.get());

            Logger.d("Loading ad.");
            // The listener is attached before loadAd, so the SDK's load, error and click callbacks
            // reach this object.
            adView.setAdListener(this);
            adView.loadAd();


            AdEventTracker.getInstance().track(AdEventType.REQUEST, slotAdSourceId);

        } catch (Throwable t) {
            Logger.e("error:" , t);
            CrashReporter.getInstance().report(t);

            // notifyFailedToLoad also clears the loading flag, so after a thrown error the next
            // load can proceed.
            notifyFailedToLoad(MediationError.INTERNAL_ERROR);
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        try {
            if (adView != null) {
                adView.destroy();
                // The listener is cleared only when an AdView exists.
                this.listener = null;
            }
        } catch (Throwable t) {
            Logger.e("could not destroy: ", t);
        }
    }

    @Override
    public AdView2 getView() {
        try {
            // An IMPRESSION is counted on each getView call, whether or not the ad has loaded.
            AdEventTracker.getInstance().track(AdEventType.IMPRESSION, slotAdSourceId);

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
                    // Reads the field at call time, so after a later load this returns the new
                    // AdView.
                    return adView;
                }
            };
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t);
            return null;
        }
    }

    private void notifyFailedToLoad(MediationError error) {
        try {
            // The flag is cleared before the listener runs, so a listener that retries from inside
            // onFailedToLoad is not turned away as already loading.
            this.loading.set(false);

            if (listener != null) {
                listener.onFailedToLoad(error);
            }
        } catch (Throwable t) {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);
        }
    }

    public void onError(Ad ad, AdError adError) {
        try {
            Logger.d();
            Logger.e("reason: " + adError.getErrorMessage() + " (" + adError.getErrorCode() + ")");
            // Example: code 1001 maps to NO_FILL; if anything here throws, for instance on a null
            // adError, the failure is still reported, as UNKNOWN.
            notifyFailedToLoad(FacebookErrorMapper.toMediationError(adError.getErrorCode()));
        } catch (Throwable e) {
            notifyFailedToLoad(MediationError.UNKNOWN);
        }
    }

    public void onAdLoaded(Ad ad) {
        try {
            Logger.d();

            // Cleared before FILL is tracked and the listener is told, so the next load is allowed
            // once this one has succeeded.
            this.loading.set(false);

            AdEventTracker.getInstance().track(AdEventType.FILL, slotAdSourceId);

            if (listener != null) {
                listener.onLoaded("FacebookBannerProvider");
            }
        } catch (Throwable t) {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);
        }
    }

    public void onAdClicked(Ad ad) {
        try {
            // CLICK is tracked before the click is forwarded, so the event is recorded even if no
            // listener is set.
            AdEventTracker.getInstance().track(AdEventType.CLICK, slotAdSourceId);

            if (listener != null) {
                listener.onClicked();
            }
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t);
        }
    }
}
