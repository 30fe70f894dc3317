// Stand-in for Google Play services: takes the lifecycle delegate once it is made.
package com.google.android.gms.dynamic;

public interface zzf<T> {
	void zza(T delegate);
}
