/*
 * Wraps the Facebook ads interstitial as a mediation InterstitialProvider that is also the SDK's
 * InterstitialAdListener. load throttles requests per placement id through a static map of last
 * request times, shared by every instance in the process. It either starts a new InterstitialAd or
 * answers from the current one, and showInterstitial displays whatever ad the last load created.
 * Events go to slotAdSourceId as REQUEST in load, FILL on load, IMPRESSION when the SDK reports
 * the ad displayed and CLICK on click; dismissal and failures are forwarded to the listener.
 */
package com.cyleno.providers.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.DebugSettings;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class FacebookInterstitialProvider implements InterstitialAdListener, Proguard.KeepMethods, InterstitialProvider
{
    private static final String logTag = FacebookInterstitialProvider.class.getSimpleName();

    private InterstitialAd interstitialAd;
    private String placementId;
    private MediationListener listener;
    private String slotAdSourceId;
    /**
     * Static, so two providers with the same placement id share one throttle window; the second
     * may fast-fail because its own interstitialAd is not loaded.
     */
    private static Map<String, Long> lastRequestTimes = new HashMap<String, Long>();

    public FacebookInterstitialProvider()
    {
    }

    @SneakyThrows
    public void init(Object... args) {
        try {
            // Exactly two arguments are accepted, args[0] the slot source id and args[1] the
            // placement id; this rejection is caught below and rethrown wrapped in a second
            // ProviderException.
            if (args.length != 2) {
                throw new ProviderException("Expecting 1 params, got: " + args.length);
            }
            slotAdSourceId = (String) args[0];

            placementId = (String) args[1];

            // The SDK-wide test device list is rebuilt from the debug settings on each init, as in
            // the banner provider.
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

            throw new ProviderException("Error initializing FacebookInterstitialProvider: ", t);
        }
    }

    @Override
    public void destroy()
    {
        try
        {
            // Null when destroy runs before any load has created an ad.
            if (interstitialAd != null)
            {
                Logger.d("Destroying: " + interstitialAd.getClass().getSimpleName());
                interstitialAd.destroy();
            }
        }
        catch (Throwable t)
        {
            CrashReporter.getInstance().report(t);
        }
    }

    @Override
    public void load(Context context)
    {
        try
        {
            Logger.d();

            // Example: a request at time T, then a load at T+10000, finds a gap of 10000, which is
            // at most 15000, so the throttled branch runs; a load at T+15001 makes a new request.
            long currentTime = System.currentTimeMillis();

            Long lastRequestTime = lastRequestTimes.get(placementId);

            // If there was a request for this placement within the last 15 seconds,
            // report the previous interstitial as loaded if it is ready, or fast-fail.
            if (lastRequestTime != null && currentTime - lastRequestTime <= 15000)
            {
                // With no listener set, a throttled load does nothing at all.
                if (listener != null)
                {
                    if (interstitialAd != null && interstitialAd.isAdLoaded())
                    {
                        Logger.e("Frequent call, will display previous interstitial.");
                        // Reports the ad from the earlier request as loaded again, without a new
                        // FILL event.
                        listener.onLoaded(name());
                    }
                    else
                    {
                        // Try to fail fast.
                        Logger.e("Preventing frequent load error, fast-failing.");
                        listener.onFailedToLoad(MediationError.INVALID_REQUEST);
                    }
                }
            }
            else
            {
                // Elapsed time is built and logged only when logging is enabled.
                if (Logger.isEnabled())
                {
                    if (lastRequestTime != null)
                    {
                        Logger.e("Last request: " + (currentTime - lastRequestTime) + " ago");
                    }
                    else
                    {
                        Logger.e("first request");
                    }
                }

                if (interstitialAd != null)
                {
                    // The previous ad is destroyed before it is replaced, so only one
                    // InterstitialAd per provider is alive.
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(context, placementId);
                interstitialAd.setAdListener(this);
                // The timestamp is recorded before loadAd, so even a request that fails or throws
                // starts the 15-second window.
                lastRequestTimes.put(placementId, currentTime);

                interstitialAd.loadAd();

                AdEventTracker.getInstance().track(AdEventType.REQUEST, slotAdSourceId);
            }
        }
        catch (Throwable t)
        {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);

            try
            {
                if (listener != null)
                {
                    // Any exception in load is reported as UNKNOWN, with the listener call guarded
                    // on its own.
                    listener.onFailedToLoad(MediationError.UNKNOWN);
                }
            }
            catch (Throwable t2)
            {
                Logger.e("error:", t2);
                CrashReporter.getInstance().report(t2);
            }
        }
    }

    @Override
    public boolean showInterstitial(Context context)
    {
        try
        {
            Logger.d();
            // Returns the SDK's own result, and the IMPRESSION event is tracked separately in
            // onInterstitialDisplayed; if no load has created an ad, the null reference throws and
            // false is returned.
            return interstitialAd.show();
        }
        catch (Throwable t)
        {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);
            return false;
        }
    }

    @Override
    public void setListener(MediationListener listener)
    {
        this.listener = listener;
    }

    /**
     * The same name is reported by both onLoaded paths: the throttled branch of load and
     * onAdLoaded.
     */
    public String name()
    {
        return "FacebookInterstitialProvider";
    }

    public void onInterstitialDisplayed(Ad ad) {

        try {

            // Impressions are counted from the SDK's display callback, not from showInterstitial's
            // return value.
            AdEventTracker.getInstance().track(AdEventType.IMPRESSION, slotAdSourceId);
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t);
        }
    }

    public void onInterstitialDismissed(Ad ad) {
        try {
            if (listener != null) {
                listener.onDismissed();
            }
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t);
        }
    }

    /**
     * interstitialAd is not cleared here. A load within the next 15 seconds fast-fails, as the
     * failed ad is not loaded.
     */
    public void onError(Ad ad, AdError adError) {
        try {
            Logger.d();

            Logger.d("failed with code: " + adError.getErrorMessage());

            if (listener != null) {
                // Example: error code 1002 reaches the listener as LOAD_TOO_FREQUENTLY.
                listener.onFailedToLoad(FacebookErrorMapper.toMediationError(adError.getErrorCode()));
            }

        } catch (Throwable t) {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);


            // When handling the error throws, INTERNAL_ERROR is reported instead of the mapped
            // code.
            if (listener != null) {
                listener.onFailedToLoad(MediationError.INTERNAL_ERROR);
            }
        }
    }

    public void onAdLoaded(Ad ad) {
        try {

            Logger.d();

            // FILL is tracked before the listener is told, and it is tracked even when no listener
            // is set.
            AdEventTracker.getInstance().track(AdEventType.FILL, slotAdSourceId);

            Logger.d("loaded");

            if (listener != null) {
                listener.onLoaded(name());
            }
        } catch (Throwable t) {
            Logger.e("error:", t);
            CrashReporter.getInstance().report(t);
        }
    }

    public void onAdClicked(Ad ad) {
        try {
            // CLICK is tracked before the click is forwarded to the listener.
            AdEventTracker.getInstance().track(AdEventType.CLICK, slotAdSourceId);

            if (listener != null) {
                listener.onClicked();
            }
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t);
        }
    }
}
