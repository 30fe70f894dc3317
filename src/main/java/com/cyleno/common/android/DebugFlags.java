/*
 * Both overrides return false, so every check of them takes the non-debug branch.
 */
package com.cyleno.common.android;

/**
 * Debug overrides of the instructions: full analytics sampling, and a 10 second banner refresh.
 * Both are off in this build.
 */
public final class DebugFlags {

    public static boolean isDebugOverride() {
        return false;
    }

    public static boolean isDebugRefreshOverride() {
        return false;
    }
}
