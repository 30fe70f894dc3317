/*
 * Banner form of the fill limiter; the base class decides whether a load reaches the child, and
 * each banner call here is passed to that single child, cast to BannerProvider.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;

/**
 * Don't fill all requests.
 */
public class BannerMaxFill extends AdMaxFill implements Proguard.KeepMethods, BannerProvider {

    @Override
    public void pause() {
        ((BannerProvider)provider).pause();
    }

    @Override
    public void resume() {
        ((BannerProvider)provider).resume();
    }

    @Override
    public void destroy() {
        ((BannerProvider)provider).destroy();
    }

    @Override
    public AdView2 getView() {
        return ((BannerProvider)provider).getView();
    }
}
