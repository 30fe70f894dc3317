/*
 * Two success events, loaded and clicked, for the sampler's logs.
 */
package com.cyleno.mediation;

/**
 * Events of a mediated load that the experiment sampler logs beside the MediationError ones.
 */
public enum MediationEvent {
    LOADED,
    CLICKED
}
