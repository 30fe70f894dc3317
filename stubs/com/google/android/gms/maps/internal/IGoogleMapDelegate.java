// Stand-in for Google Play services maps: the remote side of a map.
package com.google.android.gms.maps.internal;

public interface IGoogleMapDelegate {
}
