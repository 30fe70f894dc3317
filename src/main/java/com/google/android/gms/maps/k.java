/*
 * Creates the map fragment's j once both an Activity and a holder are available, and queues
 * map-ready callbacks until then. Callers add callbacks to b and set d. zza stores the holder and
 * calls a(). a() initialises maps for the Activity, obtains an IMapFragmentDelegate, hands a new j
 * to the holder and replays the queued callbacks.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

final class k
  extends com.google.android.gms.dynamic.zza<j>
{
  Activity d;
  final List<OnMapReadyCallback> b = new ArrayList();
  protected com.google.android.gms.dynamic.zzf<j> a;
  private final Fragment c;
  
  k(Fragment fragment)
  {
    this.c = fragment;
  }
  
  public final void a()
  {
    // Does nothing until both d and a are set; the inner check then limits creation to when zzrZ()
    // returns null.
    if ((d != null) && (a != null))
    {
      LifecycleDelegate lifecycleDelegate = zzrZ();
      try
      {
        if (lifecycleDelegate == null)
        {
          MapsInitializer.initialize(d);
          IMapFragmentDelegate fragmentDelegate = zzy.zzaG(d).zzt(zze.zzy(d));
          // If no delegate is returned, nothing is created and the queued callbacks stay in b.
          if (fragmentDelegate != null)
          {
            a.zza(new j(c, fragmentDelegate));
            // Deliver the callbacks that were requested before the map existed.
            for (OnMapReadyCallback callback : b) {
              zzrZ().getMapAsync(callback);
            }
            b.clear();
          }
        }
      }
      catch (RemoteException e)
      {
        // Remote failures surface as an unchecked RuntimeRemoteException, while missing Play
        // services leaves b untouched for a later call.
        throw new RuntimeRemoteException(e);
      }
      catch (GooglePlayServicesNotAvailableException e)
      {
        // Without Google Play services no map is created.
      }
    }
  }
  
  @Override
  protected final void zza(com.google.android.gms.dynamic.zzf<j> holder)
  {
    a = holder;
    a();
  }
}
