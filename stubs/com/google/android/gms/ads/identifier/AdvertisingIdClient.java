// Stand-in for Google Play services' advertising id client: there are no Play services here, so
// every request answers that they are not available (error code 1, service missing).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException(1);
	}

	public static final class Info {
		/**
		 * Always null in this stub; the real Info returns the advertising id string.
		 */
		public String getId() {
			return null;
		}
	}
}
