// Stand-in for a Google Play services certificate table (its data stays hidden), shaped like its neighbours.
package com.google.android.gms.common;

final class af {
	static final c[] a = new c[]{new be(c.a("")) {
		@Override
		protected final byte[] b() {
			return c.a("");
		}
	}};
}
