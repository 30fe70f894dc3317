/*
 * Each call asks PasswordGenerator for an id over the ALPHANUMERIC character set.
 */
package com.cyleno.common.android;

/**
 * Ids for when the advertising id can't be had.
 */
public final class FallbackIds {

    public static String generate() {
        return PasswordGenerator.generate(CharacterSet.ALPHANUMERIC);
    }
}
