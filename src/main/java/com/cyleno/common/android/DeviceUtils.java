/*
 * Answers device questions from the activity's resources, so each result follows the activity's
 * current configuration.
 */
package com.cyleno.common.android;

import android.app.Activity;

/**
 * Device facts the ad networks' requests depend on.
 */
public final class DeviceUtils {

    /**
     * Test devices come from the debug settings, and this build has none.
     */
    public static boolean isTestDevice() {
        return false;
    }

    /**
     * A tablet is a device whose smallest screen side is at least 600 dp.
     */
    public static boolean isTablet(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The banner height in pixels: 90 dp on a tablet, 50 dp otherwise.
     */
    public static int getHeight(Activity activity) {
        // dp become pixels by the density: a phone at density 2.0 gives 100 px, and a tablet at
        // 1.5 gives 135 px.
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round((isTablet(activity) ? 90 : 50) * density);
    }
}
