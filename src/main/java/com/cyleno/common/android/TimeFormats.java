package com.cyleno.common.android;

/**
 * Utility class for time formatting.
 *
 */
public final class TimeFormats {
}
