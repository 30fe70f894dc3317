// Stand-in for Google Play services maps: the remote side of a street-view panorama fragment.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;

public interface IStreetViewPanoramaFragmentDelegate {
	void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) throws RemoteException;
}
