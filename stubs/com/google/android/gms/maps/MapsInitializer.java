// Stand-in for Google Play services maps: there is nothing to prepare here; the creator (internal.zzy) answers
// whether Play services are installed.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	/**
	 * Play services prepares its map factories here, but this stub does nothing.
	 */
	public static void initialize(Context context) {
	}
}
