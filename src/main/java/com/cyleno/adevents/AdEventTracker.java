/*
 * One shared tracker logs each event unless its ad source id was disabled. Both methods
 * synchronize on the tracker, so the set can be filled from one thread while events arrive on
 * another.
 */
package com.cyleno.adevents;

import com.cyleno.common.android.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects ad events per ad source id. Here an event is written to the log; ad sources that the
 * instructions name in disableAdEventCollectionFor are left out.
 */
public final class AdEventTracker {

    private static final AdEventTracker instance = new AdEventTracker();

    private final Set<String> disabled = new HashSet<>();

    public static AdEventTracker getInstance() {
        return instance;
    }

    public synchronized void track(AdEventType type, String adSourceId) {
        if (!disabled.contains(adSourceId)) {
            Logger.log("ad event: " + type + " " + adSourceId);
        }
    }

    /**
     * Ids are only ever added, so a disabled source stays silent for the life of the process;
     * duplicates collapse in the set, and a null array throws NullPointerException.
     */
    public synchronized void disableCollectionFor(String[] adSourceIds) {
        disabled.addAll(Arrays.asList(adSourceIds));
    }
}
