package com.cyleno.mediation;

/**
 * Type returned by BannerProvider.getView; it declares no members.
 */
public interface AdView2 {
}
