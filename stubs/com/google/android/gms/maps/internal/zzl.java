// Stand-in for Google Play services maps: the remote callback that is told of a ready map.
package com.google.android.gms.maps.internal;

public interface zzl {
	void zza(IGoogleMapDelegate delegate);

	abstract class zza implements zzl {
	}
}
