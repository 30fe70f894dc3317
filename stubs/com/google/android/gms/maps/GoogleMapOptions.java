// Stand-in for Google Play services maps: the options a map fragment is given.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
