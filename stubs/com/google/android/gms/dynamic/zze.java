// Stand-in for Google Play services' object wrapper, which carries local objects across the remote interfaces.
package com.google.android.gms.dynamic;

public final class zze {
	private final Object wrapped;

	private zze(Object wrapped) {
		this.wrapped = wrapped;
	}

	public static zze zzy(Object wrapped) {
		return new zze(wrapped);
	}

	public static Object zzp(zze wrapper) {
		return wrapper == null ? null : wrapper.wrapped;
	}
}
