/*
 * Decides whether a fetched or cached response body may be used.
 */
package com.cyleno.mediation;

public interface MediationValidator {
    boolean isValid(String response);
}
