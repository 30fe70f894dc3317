/*
 * Reads the stored country into countryCode when built and writes it back on save. Each get builds
 * a new store, so another store sees a change only after save.
 */
package com.cyleno;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mediation's saved settings: the country the mediation server last reported for this device.
 */
public final class ConfigStore {

    private final SharedPreferences prefs;

    public String countryCode;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("cyleno_config", Context.MODE_PRIVATE);
        countryCode = prefs.getString("countryCode", null);
    }

    public static ConfigStore get(Context context) {
        return new ConfigStore(context);
    }

    /**
     * apply updates the shared preferences in memory at once and writes the file in the
     * background; a null countryCode removes the key.
     */
    public void save() {
        prefs.edit().putString("countryCode", countryCode).apply();
    }
}
