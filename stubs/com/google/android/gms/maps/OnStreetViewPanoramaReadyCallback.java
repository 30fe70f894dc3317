// Stand-in for Google Play services maps: waits for a street-view panorama (handed on to the panorama delegate).
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
}
