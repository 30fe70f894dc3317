// Stand-in for Google Play services maps: the remote side of a map fragment.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Unlike Play services, it neither extends android.os.IInterface nor offers getMap.
 */
public interface IMapFragmentDelegate {
	void getMapAsync(zzl callback) throws RemoteException;

	void onCreate(Bundle savedInstanceState) throws RemoteException;

	zze onCreateView(zze layoutInflater, zze viewGroup, Bundle savedInstanceState) throws RemoteException;

	void onDestroy() throws RemoteException;

	void onDestroyView() throws RemoteException;

	void onInflate(zze activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

	void onLowMemory() throws RemoteException;

	void onPause() throws RemoteException;

	void onResume() throws RemoteException;

	void onSaveInstanceState(Bundle savedInstanceState) throws RemoteException;
}
