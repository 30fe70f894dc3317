package com.cyleno.common.android;

/**
 * Holds the ProGuard markers.
 */
public final class Proguard {

    /**
     * Marks a class whose methods ProGuard must keep (the parser reaches init and the adapters'
     * methods by reflection).
     */
    public interface KeepMethods {
    }
}
