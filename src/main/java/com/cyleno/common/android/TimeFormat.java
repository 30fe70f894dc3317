/*
 * Display formats for time values; the constants carry no data or behavior of their own.
 */
package com.cyleno.common.android;

/**
 * Time display formats.
 */
public enum TimeFormat {

    LONG,

    SHORT,

    PRETTY_PRINT,

    HHMMSSXXX,

    MMmSS_Ss,

    MM_SS
}
