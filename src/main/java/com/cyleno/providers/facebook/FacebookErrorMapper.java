/*
 * Translates the Facebook ads SDK's integer error codes into MediationError values: the five known
 * codes each get their own value, and every other code, including 0 or a negative number, becomes
 * UNKNOWN.
 */
package com.cyleno.providers.facebook;

import com.cyleno.mediation.MediationError;

public final class FacebookErrorMapper {

    /**
     * Stateless and static, so both Facebook providers call it directly from their error
     * callbacks.
     */
    public static MediationError toMediationError(int errorCode)
    {
        switch (errorCode)
        {
            // Network error
            case 1000:
                return MediationError.NETWORK_ERROR;

            // No Fill
            case 1001:
                return MediationError.NO_FILL;

            // Load too frequently
            case 1002:
                return MediationError.LOAD_TOO_FREQUENTLY;

            // Server error
            case 2000:
                return MediationError.SERVER_ERROR;

            // Internal error
            case 2001:
                return MediationError.INTERNAL_ERROR;

            default:
                return MediationError.UNKNOWN;
        }
    }
}
