/*
 * getBackOffUntil turns the failure count and the time of the first failure into the earliest time
 * for the next fetch; reset clears the flags and the back-off together.
 */
package com.cyleno.common.android;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one ad slot, shared by every provider of that slot: which provider instances hold a
 * loaded ad, and the back-off after failed instructions.
 */
public final class SlotState {

    /**
     * The first back-off lasts 30 seconds and each further failure doubles it, up to an hour.
     */
    private static final long FIRST_BACK_OFF = 30 * 1000L;
    private static final long MAX_BACK_OFF = 60 * 60 * 1000L;

    /**
     * Loaded flags by provider instance id.
     */
    public final Map<Integer, Boolean> loaded = new HashMap<>();

    /**
     * When the first of the current run of failures happened.
     */
    public long backOffTime;

    public int failures;

    public void reset() {
        loaded.clear();
        backOffTime = 0;
        failures = 0;
    }

    public boolean anyAdLoaded() {
        // True if any provider id maps to true; a flag set to false counts as not loaded.
        return loaded.containsValue(true);
    }

    /**
     * No instructions are fetched before this time; 0 when nothing failed.
     */
    public long getBackOffUntil() {
        if (failures == 0) {
            return 0;
        }
        // For example, 3 failures give 30000 << 2 = 120000 ms, two minutes after backOffTime. From
        // 8 failures on (30000 << 7 = 3840000) the one-hour cap applies. Capping the shift at 20
        // keeps it from overflowing the long on very long runs of failures.
        return backOffTime + Math.min(FIRST_BACK_OFF << Math.min(failures - 1, 20), MAX_BACK_OFF);
    }
}
