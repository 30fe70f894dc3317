/*
 * Static helpers that the mediation calls for the publisher id, the advertising id, activity
 * state, weighted choice and permission checks.
 */
package com.cyleno.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the mediation needs to know about the app and its activities.
 */
public final class ActivityUtils {

    /**
     * The app's package name tells the mediation server which publisher's app asks.
     */
    public static String getPublisherId(Context context) {
        return context.getPackageName();
    }

    /**
     * The id that AdvertisingId fetched. Until it is there this gives null and starts the fetch.
     */
    public static String getAdvertisingId(Context context) {
        // Every call that finds no id starts a fetch again, and callers get null until a fetch has
        // stored one; the test polls for exactly that.
        String id = AdvertisingId.anonymousUserId.get();
        if (id == null) {
            AdvertisingId.fetchAdvertisingId(context);
        }
        return id;
    }

    public static boolean isFinishing(Activity activity) {
        return activity.isFinishing();
    }

    /**
     * Maps a value from 0 to 99 onto the weights, e.g. 70 with weights {70, 30} gives 1. A value
     * beyond the weights' sum gives the last index.
     */
    public static int pickWeightedIndex(int value, int[] weights) {
        // Walks the running sum of the weights; with an empty weights array this gives -1.
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += weights[i];
            // Strict less-than: with {70, 30}, 69 gives 0 and 70 gives 1.
            if (value < sum) {
                return i;
            }
        }
        return weights.length - 1;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Outside an IPC call this checks the app's own process.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
