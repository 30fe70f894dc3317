/*
 * One shared reporter. Callers put extras in before report, and they stay in the map, so they
 * appear on every later report until removed.
 */
package com.cyleno.common.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports errors the library caught, with the extras set beside them. Here a report is written to
 * the log.
 */
public final class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    /**
     * Named values sent with every report, e.g. the instructions that failed to parse.
     */
    public final Map<String, String> extras = new HashMap<>();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void report(Throwable t) {
        // The extras print as a map, e.g. "{instructions=...}", at error level beside the
        // throwable's stack trace.
        Logger.logException("crash report, extras: " + extras, t);
    }
}
