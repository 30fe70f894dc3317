// Stand-in for Google Play services maps: a lifecycle delegate that also gives its map.
package com.google.android.gms.maps.internal;

import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.maps.OnMapReadyCallback;

public interface MapLifecycleDelegate extends LifecycleDelegate {
	void getMapAsync(OnMapReadyCallback callback);
}
