/*
 * Reasons passed to onFailedToLoad and logged as mediation events.
 */
package com.cyleno.mediation;

public enum MediationError {
    NO_FILL,
    NETWORK_ERROR,
    INVALID_REQUEST,
    INTERNAL_ERROR,
    SERVER_ERROR, LOAD_TOO_FREQUENTLY, UNKNOWN
}
