/*
 * A thin wrapper over android.util.Log with one tag and several names per level. d, trace, debug
 * and logDebug write at debug; log, logInfo and logNotice at info; warn and logWarning at warn; e,
 * error, logError and logException at error. None of them checks isEnabled first, so filtering is
 * left to Log itself.
 */
package com.cyleno.common.android;

import android.util.Log;

/**
 * The mediation library's log: every entry goes to logcat under the tag "cyleno". The calls
 * without a message log the name of the method that made them.
 */
public final class Logger {

    /**
     * Log.isLoggable rejects tags longer than 23 characters on older Android versions; this one
     * has 6.
     */
    static final String TAG = "cyleno";

    public static boolean isEnabled() {
        // Unless the log.tag.cyleno property sets another level, Log.isLoggable uses INFO, so by
        // default this is true and isDebugEnabled is false.
        return Log.isLoggable(TAG, Log.INFO);
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * The first method on the stack outside this class, e.g. "InterstitialManager.onClicked".
     */
    private static String caller() {
        // A fresh Throwable's trace begins at caller() itself. Skipping every Logger frame
        // therefore lands on the method that called the logging method.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(Logger.class.getName())) {
                String className = element.getClassName();
                // Only the part after the last dot is kept, so nested classes still show their $
                // suffix, e.g. "Outer$Inner.run".
                return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName();
            }
        }
        // Reached only when the trace is empty or holds nothing but Logger frames.
        return "";
    }

    public static void d() {
        Log.d(TAG, caller());
    }

    public static void trace() {
        Log.d(TAG, caller());
    }

    public static void logCall() {
        Log.d(TAG, caller());
    }

    public static void logSlot(String slotId) {
        Log.d(TAG, caller() + " slotId: " + slotId);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message, Throwable t) {
        Log.i(TAG, message, t);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logNotice(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Logs an error when the condition does not hold; the caller goes on either way.
     */
    public static void check(boolean condition, String message) {
        // Unlike a Java assert, a failed check never throws.
        if (!condition) {
            Log.e(TAG, "check failed: " + message);
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            // No message is given, so the report names the calling method instead.
            Log.e(TAG, "assertion failed in " + caller());
        }
    }
}
