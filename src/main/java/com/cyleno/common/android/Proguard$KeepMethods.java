package com.cyleno.common.android;

/**
 * Marks a class whose methods ProGuard must keep (the parser reaches init and the adapters'
 * methods by reflection). Proguard.KeepMethods is the same marker under its nested name.
 */
public interface Proguard$KeepMethods {

    interface KeepMethods extends Proguard$KeepMethods {
    }
}
