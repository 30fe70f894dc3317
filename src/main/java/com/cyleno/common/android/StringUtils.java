package com.cyleno.common.android;

import android.text.TextUtils;

import java.util.Collection;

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

    /**
     * Joins the parts with ", ", e.g. [US, CA] gives "US, CA".
     */
    public static String join(Collection<String> parts) {
        return TextUtils.join(", ", parts);
    }
}
