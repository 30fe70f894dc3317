/*
 * Creates an l for the fragment once an Activity d and a holder a are set and zzrZ() returns null,
 * and queues panorama-ready callbacks in b until then. zza stores the holder and calls a(). a()
 * initialises maps for the Activity and obtains an IStreetViewPanoramaFragmentDelegate. It passes
 * a new l built from the fragment and that delegate to the holder, then replays the queued
 * callbacks through getStreetViewPanoramaAsync and clears the list.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class m
  extends com.google.android.gms.dynamic.zza<l>
{
  Activity d;
  final List<OnStreetViewPanoramaReadyCallback> b = new ArrayList();
  protected com.google.android.gms.dynamic.zzf<l> a;
  private final Fragment c;
  
  m(Fragment fragment)
  {
    this.c = fragment;
  }
  
  public final void a()
  {
    if ((d != null) && (a != null) && (zzrZ() == null))
    {
      try
      {
        MapsInitializer.initialize(d);
        IStreetViewPanoramaFragmentDelegate panoramaDelegate = zzy.zzaG(d).zzu(zze.zzy(d));
        a.zza(new l(c, panoramaDelegate));
        // Deliver the callbacks that were requested before the panorama existed.
        Iterator<OnStreetViewPanoramaReadyCallback> iterator = b.iterator();
        while (iterator.hasNext())
        {
          OnStreetViewPanoramaReadyCallback callback = iterator.next();
          zzrZ().getStreetViewPanoramaAsync(callback);
        }
        b.clear();
        return;
      }
      catch (RemoteException e)
      {
        // Remote failures surface as an unchecked RuntimeRemoteException, while missing Play
        // services leaves the queue in b intact for a later call.
        throw new RuntimeRemoteException(e);
      }
      catch (GooglePlayServicesNotAvailableException e)
      {
        // Without Google Play services no panorama is created.
      }
    }
  }
  
  @Override
  protected final void zza(com.google.android.gms.dynamic.zzf<l> holder)
  {
    a = holder;
    a();
  }
}
