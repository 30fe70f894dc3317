// Stand-in for Google Play services maps: a map over its remote delegate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;

public final class GoogleMap {
	final IGoogleMapDelegate delegate;

	GoogleMap(IGoogleMapDelegate delegate) {
		this.delegate = delegate;
	}
}
