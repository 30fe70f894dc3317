/*
 * Banner form of the country filter: loading stays in the base class, while pause, resume, destroy
 * and getView go straight to the one wrapped child, which must be a BannerProvider for those
 * casts.
 */
package com.cyleno.mediation.logic;

import com.cyleno.common.android.Proguard;
import com.cyleno.mediation.AdView2;
import com.cyleno.mediation.BannerProvider;

/**
 * I allow serving ads only to given list of countries.
 */
public class BannerIncludeCountries extends AdIncludeCountries implements Proguard.KeepMethods, BannerProvider {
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
