/*
 * Banner form of the traffic splitter: lifecycle calls go to every child, while getView returns
 * the view of the child picked by the last load, or null before any load.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.CrashReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;
import com.cyleno.mediation.MediatedProvider;

public class BannerTrafficSplitter extends AdTrafficSplitter implements Proguard.KeepMethods, BannerProvider {
    private static final String logTag = BannerTrafficSplitter.class.getSimpleName();

    @Override
    public void pause() {
        // One try around the whole loop: if a child throws, the children after it are skipped and
        // the error is logged and reported instead of propagating.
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

    @Override
    public void destroy() {
        // Same pattern for destroy, so a throwing child leaves the children after it not
        // destroyed.
        try {
            for (MediatedProvider provider : providers) {
                ((BannerProvider)provider).destroy();
            }
        } catch (Throwable t) {
            Logger.logException("error: ", t);
            CrashReporter.getInstance().report(t);
        }
    }

    @Override
    public AdView2 getView() {
        return selectedProvider == null ? null : ((BannerProvider)selectedProvider).getView();
    }
}
