// Stand-in for Google Play services: thrown where Play services are needed and not installed (as on this machine).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(int errorCode) {
		// Keeps the code only in the message, unlike the real errorCode field.
		super("Google Play services not available: " + errorCode);
	}
}
