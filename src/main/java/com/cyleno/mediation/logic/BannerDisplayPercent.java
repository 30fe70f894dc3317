package com.cyleno.mediation.logic;

import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedProvider;

/**
 * I let a percentage of requests through.
 */
public class BannerDisplayPercent extends AdDisplayPercent implements Proguard.KeepMethods, BannerProvider {
    private static final String logTag = BannerDisplayPercent.class.getSimpleName();

    @Override
    public void pause() {
        // The try wraps the whole loop. An exception from one child skips the remaining children
        // and is reported instead of thrown. resume() behaves the same way; destroy() goes on to
        // the remaining children.
        try {
            for (MediatedProvider provider : providers) {
                ((BannerProvider)provider).pause();
            }
        } catch (Throwable t) {
            Logger.logException("error: ", t);
            CrashReporter.getInstance().report(t);
        }
    }

    @Override
    public void resume() {
        try {
            for (MediatedProvider provider : providers) {
                ((BannerProvider)provider).resume();
            }
        } catch (Throwable t) {
            Logger.logException("error: ", t);
            CrashReporter.getInstance().report(t);
        }
    }

    /**
     * Replaces the parent's destroy(), which also means no per-child debug logging.
     */
    @Override
    public void destroy() {
        for (MediatedProvider provider : providers) {
            try {
                ((BannerProvider)provider).destroy();
            } catch (Throwable t) {
                Logger.logException("error: ", t);
                CrashReporter.getInstance().report(t);
            }
        }
    }

    @Override
    public AdView2 getView() {
        // Null until a load has passed the ratio and picked a child.
        return currentProvider == null ? null : ((BannerProvider)currentProvider).getView();
    }
}
