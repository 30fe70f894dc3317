package com.cyleno.common.android;

import java.util.LinkedList;
import java.util.List;

/**
 * Splits strings by a delimiter regex, optionally trimming entries and skipping empty ones.
 */
public final class StringSplitter {

    private String delimiter;

    private StringSplitter(String delimiter) {
        this.delimiter = delimiter;
    }

    public static StringSplitter of(String delimiter) {
        return new StringSplitter(delimiter);
    }

    /**
     * Whether to trim the string after splitting. Default: false.
     */
    @SuppressWarnings("unused")
    public boolean trimEntries;

    /**
     * Whether to skip the string if length is zero. Default: false.
     */
    @SuppressWarnings("unused")
    public boolean skipEmpty;

    public final List<String> split(String s) {
        // The delimiter is a regex, so "." or "|" must be escaped. String.split drops trailing
        // empty entries, e.g. "a,,b,," with "," gives [a, "", b].
        String[] all = s.split(delimiter);
        List<String> results = new LinkedList<>();

        for (String aPart : all) {
            if (trimEntries) aPart = aPart.trim();
            // Trimming happens first, so "  " counts as empty only when trimEntries is also set.
            if (skipEmpty && StringUtils.isEmpty(aPart)) continue;

            results.add(aPart);
        }

        return results;
    }
}
