// Stand-in for Google Play services' lifecycle helper: holds the delegate that its subclass makes when asked.
package com.google.android.gms.dynamic;

import android.os.Bundle;

public abstract class zza<T> {
	private T delegate;
	private final zzf<T> holder = new zzf<T>() {
		@Override
		public void zza(T made) {
			delegate = made;
		}
	};

	public T zzrZ() {
		return delegate;
	}

	protected abstract void zza(zzf<T> holder);

	// The fragment's onCreate: asks the subclass for the delegate until one is made.
	public void onCreate(Bundle savedInstanceState) {
		// Play services also passes onCreate on to the delegate once it is made, but this stub
		// never calls it.
		if (delegate == null) {
			zza(holder);
		}
	}
}
