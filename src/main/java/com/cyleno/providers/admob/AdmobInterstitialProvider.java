/*
 * Adapts an AdMob interstitial to the mediation InterstitialProvider interface. init stores a
 * provider id and an ad unit id. Each load creates a new InterstitialAd on the application context
 * with this object as its listener and requests an ad; showInterstitial later shows it if it has
 * loaded. The SDK callbacks record FILL, IMPRESSION and CLICK events under the provider id and
 * relay load results, clicks and dismissals to the mediation listener.
 */
package com.cyleno.providers.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;
import com.cyleno.DebugSettings;

public class AdmobInterstitialProvider extends AdListener implements Proguard.KeepMethods, InterstitialProvider {

    private InterstitialAd interstitialAd;
    private MediationListener listener;
    private String providerId;
    private String adUnitId;

    /**
     * Needs exactly two arguments, the provider id and then the ad unit id; a non-String fails the
     * cast and is reported and wrapped in a ProviderException.
     */
    public void init(Object... args) throws ProviderException {
        if (args.length != 2) {
            throw new ProviderException("Expecting 1 argument, got: " + args.length);
        }

        try {
            providerId = (String) args[0];
            adUnitId = (String) args[1];

        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
            throw new ProviderException("Error initializing AdmobInterstitialProvider: ", e);
        }
    }

    @Override
    public void load(Context context) {

        try {
            Logger.logCall();

            context = context.getApplicationContext();

            // Each load replaces the previous InterstitialAd, so showInterstitial acts on the most
            // recent request.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(this);

            AdRequest.Builder builder = new AdRequest.Builder();

            String[] testDevices = DebugSettings.getTestDevices("admob");
            // Test devices come from the debug settings for "admob"; a null or empty array leaves
            // the request unchanged.
            if (testDevices != null && testDevices.length > 0) {
                Logger.log("Debug settings - using admob test devices");
                for (String device : testDevices) {
                    builder.addTestDevice(device);
                }
            }

            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);

            // REQUEST is tracked only once loadAd returns without throwing; earlier failures reach
            // the listener as INTERNAL_ERROR instead.
            AdEventTracker.getInstance().track(AdEventType.REQUEST, providerId);

        } catch (Throwable e) {
            Logger.logError("error: ", e);
            CrashReporter.getInstance().report(e);

            if (listener != null) {
                listener.onFailedToLoad(MediationError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public boolean showInterstitial(Context context) {
        // Requires load to have run first, since interstitialAd is created only there; an ad that
        // is still loading or has failed makes this return false.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
    }

    /**
     * Gives a readable name for an AdMob error code and appends the code when it is unknown, so 9
     * gives "UNKNOWN: 9".
     */
    private static String convertErrorCodeToString(int errorCode) {
        switch (errorCode) {
            case 0:
                return "INTERNAL_ERROR";
            case 1:
                return "INVALID_REQUEST";
            case 2:
                return "NETWORK_ERROR";
            case 3:
                return "NO_FILL";
        }
        return "UNKNOWN: " + errorCode;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        try {
            Logger.logCall();
            if (listener != null) {
                // Mapped by AdmobErrorMapper, so 2 becomes NETWORK_ERROR; if mapping or notifying
                // throws, INTERNAL_ERROR is sent instead.
                MediationError error = AdmobErrorMapper.toMediationError(errorCode);
                listener.onFailedToLoad(error);
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
            if (listener != null) {
                listener.onFailedToLoad(MediationError.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
        try {
            // For interstitials a click is counted when the ad leaves the application, not when it
            // opens.
            AdEventTracker.getInstance().track(AdEventType.CLICK, providerId);
            if (listener != null) {
                listener.onClicked();
            }
        } catch (Throwable e) {
            Logger.logError("error: ", e);
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            Logger.logCall();
            // FILL is tracked before the listener hears of the load.
            AdEventTracker.getInstance().track(AdEventType.FILL, providerId);

            if (listener != null) {
                listener.onLoaded("AdmobInterstitialProvider");
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onAdOpened() {
        try {
            Logger.logCall();
            // Opening the ad is counted as an IMPRESSION, and the listener is not told.
            AdEventTracker.getInstance().track(AdEventType.IMPRESSION, providerId);
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }

    @Override
    public void onAdClosed() {
        try {
            if (listener != null) {
                // Closing the ad is forwarded as onDismissed, which a waterfall passes on to its
                // own listener.
                listener.onDismissed();
            }
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
        }
    }
}
