package com.cyleno.common.android;

public final class RemotePrefsHolder {

    /**
     * Must be set before the first getInstance() call.
     */
    public static RemotePrefs instance;

    /**
     * Gets the RemotePrefs. RemotePrefs must be created and set to this holder before using the instance.
     *
     * @see RemotePrefs
     */
    public static RemotePrefs getInstance() {
        Logger.check(instance != null, "RemotePrefs not initialized.");
        return instance;
    }

}
