/*
 * Adapts an IMapFragmentDelegate held in a to the MapLifecycleDelegate interface for the support
 * Fragment b. Each forwarded lifecycle call rethrows any RemoteException as an unchecked
 * RuntimeRemoteException, so callers need no checked-exception handling. onCreate also copies the
 * MapOptions parcelable from the fragment's arguments into the state bundle before forwarding.
 * getMapAsync wraps the delegate's map in a GoogleMap for the callback. onStart and onStop do
 * nothing.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class j
  implements MapLifecycleDelegate
{
  /**
   * Delegate that receives every forwarded call; it is final, so it stays the same for the
   * object's whole life.
   */
  final IMapFragmentDelegate a;
  /**
   * Fragment whose arguments onCreate reads for MapOptions.
   */
  private final Fragment b;
  
  public j(Fragment fragment, IMapFragmentDelegate delegate)
  {
    a = zzx.zzw(delegate);
    b = zzx.zzw(fragment);
  }
  
  @Override
  public final void getMapAsync(final OnMapReadyCallback callback)
  {
    try
    {
      // Wrap the delegate's map in a GoogleMap before handing it to the caller.
      a.getMapAsync(new zzl.zza()
      {
        @Override
        public final void zza(IGoogleMapDelegate delegate)
        {
          // Each map the delegate reports reaches the caller as a new GoogleMap wrapper.
          callback.onMapReady(new GoogleMap(delegate));
        }
      });
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    try
    {
      // A fresh bundle lets the options be passed on first creation, when there is no saved state,
      // so the delegate never receives null here.
      if (savedInstanceState == null) {
        savedInstanceState = new Bundle();
      }
      // Pass the map options from the fragment arguments on to the delegate.
      Bundle arguments = b.getArguments();
      // Without arguments, or without a MapOptions entry, the state bundle is forwarded unchanged.
      if ((arguments != null) && (arguments.containsKey("MapOptions"))) {
        com.google.android.gms.maps.internal.zzx.zza(savedInstanceState, "MapOptions", arguments.getParcelable("MapOptions"));
      }
      a.onCreate(savedInstanceState);
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
  {
    try
    {
      // The inflater and container are passed through zze.zzy for the delegate, and the value it
      // returns is unwrapped with zze.zzp and cast to View.
      View view = (View)zze.zzp(a.onCreateView(zze.zzy(layoutInflater), zze.zzy(viewGroup), savedInstanceState));
      return view;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onDestroy()
  {
    try
    {
      a.onDestroy();
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onDestroyView()
  {
    try
    {
      a.onDestroyView();
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState)
  {
    // getParcelable yields null when attrs holds no MapOptions entry, and that null is passed on
    // to the delegate as the options.
    GoogleMapOptions options = (GoogleMapOptions)attrs.getParcelable("MapOptions");
    try
    {
      a.onInflate(zze.zzy(activity), options, savedInstanceState);
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onLowMemory()
  {
    try
    {
      a.onLowMemory();
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onPause()
  {
    try
    {
      a.onPause();
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onResume()
  {
    try
    {
      a.onResume();
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  @Override
  public final void onSaveInstanceState(Bundle savedInstanceState)
  {
    try
    {
      a.onSaveInstanceState(savedInstanceState);
      return;
    }
    catch (RemoteException e)
    {
      throw new RuntimeRemoteException(e);
    }
  }
  
  /**
   * Start and stop are not forwarded to the delegate.
   */
  @Override
  public final void onStart() {}
  
  @Override
  public final void onStop() {}
}
