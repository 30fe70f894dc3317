/*
 * Wraps one child provider and loads it only when the device's country code, read from
 * ConfigStore, is in a configured set; otherwise it reports NO_FILL to its listener. Test devices
 * pass regardless of country.
 */
package com.cyleno.mediation.logic;

import android.content.Context;

import com.cyleno.ConfigStore;
import com.cyleno.common.android.DeviceUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.StringUtils;
import com.cyleno.mediation.MediatedProvider;
import com.cyleno.mediation.MediationError;
import com.cyleno.mediation.MediationListener;
import com.cyleno.mediation.ProviderException;

import java.util.HashSet;
import java.util.Set;

/**
 * I allow serving ads only to given list of countries.
 */
public class AdIncludeCountries implements Proguard.KeepMethods, MediatedProvider {
    private static final String logTag = AdIncludeCountries.class.getSimpleName();
    protected MediatedProvider provider;
    private Set<String> countries = new HashSet<String>();
    private MediationListener listener;

    /**
     * First param is the child; each further param is a country code string, matched later by
     * exact, case-sensitive equality, so at least one code is required.
     */
    public void init(Object... params) throws ProviderException {
        if (params.length < 2) {
            throw new ProviderException("Expecting at least 2 args, got: " + params.length);
        }
        provider = (MediatedProvider) params[0];
        for (int i = 1; i < params.length; i++) {
            countries.add((String) params[i]);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("initialized with: " + provider.getClass().getSimpleName() + " countries: " + StringUtils.join(countries));
        }
    }

    @Override
    public void load(Context context) {
        String countryCode = ConfigStore.get(context).countryCode;
        if (countries.contains(countryCode) || DeviceUtils.isTestDevice()) {
            Logger.debug("Serving to country: " + countryCode);
            // The listener is handed to the child only on the serving path, so the child reports
            // its results directly to this wrapper's listener.
            provider.setListener(listener);
            provider.load(context);
        } else {
            Logger.debug("Not serving to country: " + countryCode);
            // With no listener set, a rejected load gives no signal at all.
            if (listener != null) {
                listener.onFailedToLoad(MediationError.NO_FILL);
            }
        }
    }

    @Override
    public void setListener(MediationListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        Logger.debug("destroying: " + provider.getClass().getSimpleName());
        provider.destroy();
    }
}
