// Stand-in for Google Play services maps: puts a value into a bundle that goes to the remote side.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.Parcelable;

public final class zzx {
	public static void zza(Bundle bundle, String key, Parcelable value) {
		bundle.putParcelable(key, value);
	}
}
