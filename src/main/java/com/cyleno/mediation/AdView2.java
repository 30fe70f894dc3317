package com.cyleno.mediation;

import android.view.View;

/**
 * Type returned by BannerProvider.getView: the banner's view, and the refresh tick icon that a
 * view may show over it.
 */
public interface AdView2 {
    public View getView();
    public void replaceRefreshTick(View refreshIcon);
    public void hideRefreshTick();
    public void showRefreshTick();
}
