package com.cyleno.common.android;

/**
 * Some utility methods for string.
 */
public final class StringUtils {

    /**
     * Tests a string. Any null or "" are empty, everything else is not.
     */

    public static boolean isEmpty(String str) {
        // Whitespace-only strings such as " " are not empty.
        return str == null || str.equals("");
    }
}
