// Stand-in for the Google Play services maps creator. Play services are not installed here, so zzaG throws
// GooglePlayServicesNotAvailableException unless a test's own call has set creator.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zze;

public abstract class zzy {
	public static zzy creator;

	public static zzy zzaG(Context context) throws GooglePlayServicesNotAvailableException {
		if (creator == null) {
			throw new GooglePlayServicesNotAvailableException(1);
		}
		return creator;
	}

	public abstract IMapFragmentDelegate zzt(zze activity) throws RemoteException;

	public abstract IStreetViewPanoramaFragmentDelegate zzu(zze activity) throws RemoteException;
}
