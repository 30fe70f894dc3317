package com.ixneren.common.android;

/**
 * Marks a class whose members must keep their names, for example because Gson maps them.
 */
public interface Proguard$Keep {
}
