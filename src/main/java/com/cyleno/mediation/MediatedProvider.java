/*
 * Ad adapter contract: load it, report to a listener, destroy it.
 */
package com.cyleno.mediation;

import android.content.Context;

public interface MediatedProvider {
    public void load(Context context);
    public void setListener(MediationListener listener);
    public void destroy();
}
