// Stand-in for Google Play services' precondition checks.
package com.google.android.gms.common.internal;

public final class zzx {
	public static <T> T zzw(T reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}
}
