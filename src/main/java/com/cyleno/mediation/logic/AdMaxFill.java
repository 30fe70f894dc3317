/*
 * Wraps one child provider and lets a fixed percentage of load calls reach it, answering the rest
 * with NO_FILL.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

import java.util.Random;

/**
 * Don't fill all requests.
 */
public class AdMaxFill implements Proguard.KeepMethods, MediatedProvider {
    private static final String logTag = AdMaxFill.class.getSimpleName();
    protected MediatedProvider provider;
    private MediationListener listener;
    private Random random = new Random();
    private int maxFill;

    /**
     * Expects the child and a whole-number percentage string; values outside 0..100 are rejected
     * here at init instead of at load.
     */
    public void init(Object... params) throws ProviderException {
        if (params.length != 2) {
            throw new ProviderException("Expecting 2 args, got: " + params.length);
        }
        provider = (MediatedProvider) params[0];
        String maxFillString = (String) params[1];
        maxFill = Integer.parseInt(maxFillString);
        if (maxFill < 0 || maxFill > 100) {
            throw new ProviderException("Invalid maxFill: " + maxFill);
        }

    }

    @Override
    public void load(Context context) {
        // nextInt(100) gives 0..99, so randomNum < maxFill holds for exactly maxFill of the 100
        // values: 0 never serves, 100 always serves, 25 serves on 0..24.
        int randomNum = random.nextInt(100);
        if (randomNum < maxFill) {
            Logger.debug("maxFill is: " + maxFill + " random is: " + randomNum + " serving");
            // The child reports straight to this wrapper's listener; the wrapper does not see the
            // result.
            provider.setListener(listener);
            provider.load(context);
        } else {
            Logger.debug("maxFill is: " + maxFill + " random is: " + randomNum + " NOT serving");
            if (listener != null) {
                listener.onFailedToLoad(MediationError.NO_FILL);
            }
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }
}
