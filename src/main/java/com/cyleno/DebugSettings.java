/*
 * Fixed answers for this build: the cache is never cleared and no network gets test devices.
 * appVersionCode is whatever the app stored, 0 until then.
 */
package com.cyleno;

/**
 * Build settings of the mediation library. A debug build may clear the cache on every load or name
 * test devices for the ad networks; this build does neither.
 */
public final class DebugSettings {

    /**
     * The app's version code, which the instructions URL reports; the app sets it at start.
     */
    public static int appVersionCode;

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    public static boolean shouldClearCache() {
        return false;
    }

    /**
     * Test device ids for an ad network ("admob", "amazon", "fan"): none in this build.
     */
    public static String[] getTestDevices(String network) {
        // Null rather than an empty array, so callers must check for null before reading ids.
        return null;
    }
}
