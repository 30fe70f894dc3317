/*
 * Two static switches that the app writes and the mediation reads through isAdsEnabled and get.
 * Ads stay on unless the app turns them off. get returns the Boolean as stored, so callers must
 * handle null as well as true and false.
 */
package com.cyleno;

/**
 * The app's say on ads: whether they are shown at all, and whether requests are child-directed.
 */
public final class ChildDirectedConfig {

    /**
     * The app sets false to stop every ad load.
     */
    public static boolean adsEnabled = true;

    /**
     * The app sets true or false to tag ad requests for child-directed treatment; null leaves them
     * untagged.
     */
    public static Boolean childDirected;

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static Boolean get() {
        return childDirected;
    }
}
