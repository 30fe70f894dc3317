package com.cyleno.common.android;

/**
 * Holds the ProGuard markers: Proguard.KeepMethods is inherited from Proguard$KeepMethods.
 */
public final class Proguard implements Proguard$KeepMethods {
}
