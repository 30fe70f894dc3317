/*
 * Enum constants naming time display styles, with no behavior attached.
 */
package com.ixneren.common;

public enum TimeFormat {
    LONG,
    SHORT,
    PRETTY_PRINT,
    HHMMSSXXX,  
    MMmSS_Ss,
    MM_SS;
}
