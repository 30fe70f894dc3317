/*
 * Tests how k and m obtain their delegates through the static zzy.creator and then pass the
 * callbacks queued in b on to them. A dynamic proxy implements the map fragment delegate and
 * records each method name and first argument in calls and arguments. From those records the test
 * checks which lifecycle calls j forwards, in what order, and how a RemoteException comes back
 * out. The @After hook sets the creator to null again, so each test starts with no Play services.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.dynamic.zze;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.internal.zzy;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDelegatesTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();
	private final List<String> calls = new ArrayList<>();
	private final List<Object> arguments = new ArrayList<>();
	/**
	 * Has an empty body; only its identity is checked when it comes back inside the GoogleMap
	 * handed to the ready callback.
	 */
	private final IGoogleMapDelegate mapDelegate = new IGoogleMapDelegate() {
	};
	private final View view = new View(activity);

	// A map fragment delegate that records each call; onPause fails as a remote call can.
	private final IMapFragmentDelegate mapFragmentDelegate = (IMapFragmentDelegate) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {IMapFragmentDelegate.class}, (proxy, method, args) -> {
				calls.add(method.getName());
				// Calls without arguments, such as onStart, record null, so arguments stays the
				// same length as calls.
				arguments.add(args == null ? null : args[0]);
				switch (method.getName()) {
					case "getMapAsync":
						((zzl) args[0]).zza(mapDelegate);
						return null;
					case "onCreateView":
						return zze.zzy(view);
					case "onPause":
						// Throws the checked exception so the test can catch what j turns it into.
						throw new RemoteException("gone");
					default:
						return null;
				}
			});

	@After
	public void noPlayServices() {
		zzy.creator = null;
	}

	// Without Play services no map is made; once the creator answers, k makes j and hands the waiting
	// callbacks on, and j forwards each lifecycle call (m does the same for the panorama).
	@Test
	public void createsDelegatesAndForwardsLifecycle() {
		Fragment fragment = new Fragment();
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putParcelable("MapOptions", new Intent("options"));
		fragment.setArguments(fragmentArguments);
		k maps = new k(fragment);
		List<GoogleMap> ready = new ArrayList<>();
		maps.b.add(ready::add);
		// The first onCreate has neither an activity (d) nor a creator, so no delegate is made.
		maps.onCreate(null);
		maps.d = activity;
		// The activity is now set but zzy.creator is still null: there is still no delegate, and
		// the callback stays queued in b.
		maps.onCreate(null);
		assertNull(maps.zzrZ());
		assertEquals(1, maps.b.size());

		List<OnStreetViewPanoramaReadyCallback> panoramaCallbacks = new ArrayList<>();
		zzy.creator = new zzy() {
			@Override
			public IMapFragmentDelegate zzt(zze wrappedActivity) {
				// The activity reaches the creator wrapped in a zze and must unwrap to the same
				// instance.
				assertSame(activity, zze.zzp(wrappedActivity));
				return mapFragmentDelegate;
			}

			@Override
			public IStreetViewPanoramaFragmentDelegate zzu(zze wrappedActivity) {
				return panoramaCallbacks::add;
			}
		};
		maps.onCreate(null);
		j delegate = maps.zzrZ();
		assertEquals(1, ready.size());
		assertSame(mapDelegate, ready.get(0).delegate);
		assertTrue(maps.b.isEmpty());

		calls.clear();
		arguments.clear();
		delegate.onCreate(null);
		// The fragment's "MapOptions" argument travels in the Bundle that j passes on to the
		// delegate's onCreate.
		assertTrue(((Bundle) arguments.get(0)).containsKey("MapOptions"));
		assertSame(view, delegate.onCreateView(null, null, null));
		delegate.onInflate(activity, new Bundle(), null);
		delegate.onStart();
		delegate.onResume();
		delegate.onSaveInstanceState(null);
		try {
			delegate.onPause();
		} catch (RuntimeRemoteException expected) {
			calls.add("thrown");
		}
		delegate.onStop();
		delegate.onLowMemory();
		delegate.onDestroyView();
		delegate.onDestroy();
		// onStart and onStop are absent, so the proxy never received them. "thrown" directly after
		// onPause shows that the RemoteException left j as a RuntimeRemoteException.
		assertEquals(List.of("onCreate", "onCreateView", "onInflate", "onResume", "onSaveInstanceState", "onPause",
				"thrown", "onLowMemory", "onDestroyView", "onDestroy"), calls);

		m panorama = new m(fragment);
		OnStreetViewPanoramaReadyCallback waiting = new OnStreetViewPanoramaReadyCallback() {
		};
		panorama.b.add(waiting);
		panorama.d = activity;
		panorama.onCreate(null);
		// The panorama creator's lambda records each callback it is given, so this shows m handing
		// over its queued callback unchanged.
		assertEquals(List.of(waiting), panoramaCallbacks);
		assertTrue(panorama.b.isEmpty());
	}
}
