/*
 * A mediated provider whose ad is a view, and which can be paused and resumed.
 */
package com.cyleno.mediation;

public interface BannerProvider extends MediatedProvider {
    public AdView2 getView();
    public void pause();
    public void resume();
}
