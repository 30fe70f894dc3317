// Stand-in for Google Play services maps: the street-view twin of j, handing the panorama callbacks on to the
// remote panorama fragment delegate.
package com.google.android.gms.maps;

import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class l {
	private final IStreetViewPanoramaFragmentDelegate a;

	/**
	 * This stub ignores the fragment, whereas the real delegate keeps it.
	 */
	l(Fragment fragment, IStreetViewPanoramaFragmentDelegate delegate) {
		a = zzx.zzw(delegate);
	}

	public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
		try {
			a.getStreetViewPanoramaAsync(callback);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
	}
}
