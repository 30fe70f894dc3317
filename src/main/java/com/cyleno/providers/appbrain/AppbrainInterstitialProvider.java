/*
 * Reports an interstitial as ready without waiting on any callback. load calls g_2.a(context) once
 * per provider instance and then signals success at once. showInterstitial records REQUEST and
 * FILL, calls g_2.a().b(context), records IMPRESSION and returns true.
 */
package com.cyleno.providers.appbrain;

import android.content.Context;

import com.appbrain.g_2;
import com.cyleno.adevents.AdEventTracker;
import com.cyleno.adevents.AdEventType;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.InterstitialProvider;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

public class AppbrainInterstitialProvider implements Proguard.KeepMethods, InterstitialProvider {
    /**
     * A per-instance flag, so each new provider object makes the g_2.a(context) call on its first
     * load only.
     */
    private boolean initialized = false;
    private MediationListener listener;

    private String slotAdSourceId;

    public AppbrainInterstitialProvider() {

    }

    /**
     * Exactly one argument, the slot source id, is accepted; a non-String value throws
     * ClassCastException, which is not wrapped.
     */
    public void init(Object... args) throws ProviderException {
        if (args.length != 1) {
            throw new ProviderException("Expecting slotAdSourceId argument, got :" + args.length + " args.");
        }

        slotAdSourceId = (String) args[0];
    }

    @Override
    public void load(Context context) {
        if (!initialized) {
            g_2.a(context);
            initialized = true;
        }

        // Success is reported on every load; no result from the g_2 call is checked.
        if (listener != null) {
            listener.onLoaded("AppbrainInterstitialProvider");
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean showInterstitial(Context context) {

        // All three events are tracked on each show; nothing is caught, so if the g_2 call throws,
        // REQUEST and FILL are already recorded, IMPRESSION is not, and the exception reaches the
        // caller.
        AdEventTracker.getInstance().track(AdEventType.REQUEST, slotAdSourceId);
        AdEventTracker.getInstance().track(AdEventType.FILL, slotAdSourceId);

        g_2.a().b(context);

        AdEventTracker.getInstance().track(AdEventType.IMPRESSION, slotAdSourceId);

        return true;
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }
}
