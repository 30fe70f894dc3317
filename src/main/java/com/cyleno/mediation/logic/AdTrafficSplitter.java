/*
 * Routes each load to one of several child providers chosen by weight, passing its own listener to
 * that child. init takes the children first and their integer weights second; load draws a number
 * from 0..99 and lets ActivityUtils.pickWeightedIndex map it onto the weights. The chosen child is
 * kept in selectedProvider, which banner subclasses use for the view.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.common.android.ActivityUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AdTrafficSplitter implements Proguard.KeepMethods, MediatedProvider {

    private static final String logTag = AdTrafficSplitter.class.getSimpleName();
    private static Random random = new Random();
    private int[] splitRatio;
    protected ArrayList<MediatedProvider> providers;
    protected MediationListener listener;
    protected MediatedProvider selectedProvider;

    /**
     * Expects an even param count: with (A, B, "70", "30") the count 4 gives two providers, A and
     * B, and the weights [70, 30].
     */
    public void init(Object... params) {
        int providersLength = params.length / 2;
        MediatedProvider[] mediatedProviders = new MediatedProvider[providersLength];
        for (int i = 0; i < providersLength; i++) {
            mediatedProviders[i] = (MediatedProvider) params[i];
        }
        setProviders(mediatedProviders);

        int[] splitRatio = new int[providersLength];
        for (int i = providersLength; i < params.length; i++) {
            splitRatio[i - providersLength] = Integer.valueOf((String) params[i]);
        }
        setSplitRatio(splitRatio);
    }

    void setProviders(MediatedProvider[] providers) {
        this.providers = new ArrayList<MediatedProvider>(providers.length);
        for (MediatedProvider provider : providers) {
            this.providers.add(provider);
        }
    }

    /**
     * Public so callers can replace the weights after init; load reads whatever array is current.
     */
    public void setSplitRatio(int[] splitRatio) {
        this.splitRatio = splitRatio;
    }

    @Override
    public void load(Context context) {
        // check params
        Logger.assertTrue(splitRatio.length == providers.size());

        // The draw is logged together with the weights, so a selection can be retraced from debug
        // output.
        int whichOne = random.nextInt(100);
        int selectedIndex = ActivityUtils.pickWeightedIndex(whichOne, splitRatio);
        selectedProvider = providers.get(selectedIndex);
        // Set before load so callbacks fired during the child's load are not lost.
        selectedProvider.setListener(listener);

        if (Logger.isDebugEnabled()) {
            Logger.debug("splitting between: " + providersToString() + " ratio: " + Arrays.toString(splitRatio) + " got: " + whichOne + " selected: " + selectedProvider.getClass().getSimpleName());
        }
        selectedProvider.load(context);
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Every child is destroyed, not just the one last selected.
        for (MediatedProvider provider : providers) {
            Logger.debug("destroying: " + provider.getClass().getSimpleName());
            provider.destroy();
        }
    }

    private String providersToString() {
        StringBuilder builder = new StringBuilder();
        for (MediatedProvider provider : providers) {
            builder.append(provider.getClass().getSimpleName()).append(", ");
        }
        // remove last , & ' '
        builder.delete(builder.length() - 2, builder.length());
        return builder.toString();
    }
}
