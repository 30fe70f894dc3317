/*
 * Callbacks an adapter raises on load, click, dismiss or load failure.
 */
package com.cyleno.mediation;

public interface MediationListener {
    public void onLoaded(String adProviderCode);
    public void onClicked();
    public void onDismissed();
    public void onFailedToLoad(MediationError mediationError);
}
