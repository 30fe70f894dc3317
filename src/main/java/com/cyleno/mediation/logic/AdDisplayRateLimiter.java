/*
 * Base for wrappers that keep a minimum gap between ads from one child provider, storing the last
 * time in SharedPreferences so the gap survives restarts. It listens to the child and forwards
 * each callback to its own listener; subclasses decide when to check isUnderLimit and when to call
 * saveLastShowTime.
 */
package com.cyleno.mediation.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

public abstract class AdDisplayRateLimiter implements Proguard.KeepMethods, MediationListener, MediatedProvider {
    protected static final String logTag = AdDisplayRateLimiter.class.getSimpleName();
    protected MediatedProvider provider;
    protected MediationListener listener;
    private int limitSeconds;
    private String prefsName;
    /**
     * Needed by isUnderLimit and saveLastShowTime, so load or setContext must run before either.
     */
    private Context context;

    /**
     * Expects exactly three params: the child provider, the gap in seconds as a decimal string,
     * and the SharedPreferences file name.
     */
    public void init(Object... params) throws ProviderException {
        if (params.length != 3) {
            throw new ProviderException("Expecting 3 params, got: " + params.length);
        }
        provider = (MediatedProvider) params[0];
        limitSeconds = Integer.parseInt((String) params[1]);
        prefsName = (String) params[2];
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void load(Context context) {
        this.context = context;
        if (Logger.isDebugEnabled()) {
            Logger.debug("rate limiting: " + provider.getClass().getSimpleName() + " to " + limitSeconds + " seconds between ads.");
        }
        // Registering this object as the child's listener routes results through onLoaded and the
        // other callbacks below, where subclasses can act before forwarding.
        provider.setListener(this);
        provider.load(context);
    }

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }

    protected boolean isUnderLimit() {
        boolean ret = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long lastShown = sharedPreferences.getLong("ad_last_shown", 0);
        long timeSince = System.currentTimeMillis() - lastShown;
        // True when more than limitSeconds have passed since the stored time. With nothing stored,
        // the default 0 makes the gap huge, so the first check passes; with a 30 s limit and an ad
        // 10 s ago, 10000 > 30000 is false.
        if (timeSince > limitSeconds * 1000) {
            ret = true;
        }
        Logger.debug("Minimum time between loads is: " + limitSeconds + " time passed: " + timeSince + " isUnderLimit? " + ret);
        return ret;
    }

    protected void saveLastShowTime() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_last_shown", System.currentTimeMillis());
        // apply writes to disk asynchronously, while reads through the same preferences see the
        // new value at once.
        editor.apply();
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(String adSourceId) {
        if (listener != null) {
            listener.onLoaded(adSourceId);
        }
    }

    @Override
    public void onFailedToLoad(MediationError error) {
        if (listener != null) {
            listener.onFailedToLoad(error);
        }
    }

    @Override
    public void onClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
