/*
 * Wraps several child providers and passes only a random share of load calls to one of them,
 * reporting NO_FILL for the rest. The first init parameter is the pass ratio as a string; the
 * remaining parameters are the children.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * I let a percentage of requests through. I always choose a random child provider.
 */
public class AdDisplayPercent implements Proguard.KeepMethods, MediatedProvider {
    private static final String logTag = AdDisplayPercent.class.getSimpleName();
    private static Random random = new Random();
    /**
     * Pass probability on a 0..1 scale, compared with nextDouble() in [0,1): 0.25 lets about a
     * quarter of loads through, 0 blocks all, 1 or more passes all.
     */
    private double ratio;
    protected List<MediatedProvider> providers = new ArrayList<MediatedProvider>();
    protected MediationListener listener;

    /**
     * Child chosen by the last load that passed; null until then, and subclasses read it for the
     * banner view.
     */
    protected MediatedProvider currentProvider;

    public void init(Object... params) {
        ratio = Double.valueOf((String) params[0]);
        for (int i = 1; i < params.length; i++) {
            MediatedProvider provider = (MediatedProvider) params[i];
            providers.add(provider);
        }
    }

    @Override
    public void load(Context context) {
        if (random.nextDouble() < ratio) {
            // Every child has the same chance, whatever its position in the list.
            int i = random.nextInt(providers.size());
            currentProvider = providers.get(i);
            currentProvider.setListener(listener);
            currentProvider.load(context);
        } else if (listener != null) {
            listener.onFailedToLoad(MediationError.NO_FILL);
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        for (MediatedProvider provider : providers) {
            Logger.debug("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }
}
