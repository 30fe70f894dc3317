// Stand-in for a Google Play services certificate table (its data stays hidden), shaped like its neighbours.
package com.google.android.gms.common;

final class cf {
	static final c[] a = new c[]{new cf$1(c.a("")), new cf$2(c.a(""))};
}
