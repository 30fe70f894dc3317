/*
 * Turns an AdMob load error code into a MediationError: codes 0 to 3 map to their own values, and
 * any other code, such as 7, gives UNKNOWN.
 */
package com.cyleno.providers.admob;

import com.cyleno.mediation.MediationError;

public final class AdmobErrorMapper {
    static MediationError toMediationError(int errorCode) {
        switch (errorCode) {
            case 0:
                return MediationError.INTERNAL_ERROR;
            case 1:
                return MediationError.INVALID_REQUEST;
            case 2:
                return MediationError.NETWORK_ERROR;
            case 3:
                return MediationError.NO_FILL;
            default:
                return MediationError.UNKNOWN;
        }
    }
}
