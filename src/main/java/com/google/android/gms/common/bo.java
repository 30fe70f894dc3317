package com.google.android.gms.common;

final class bo {
	// Entries built from decoded strings; each one also returns its own decoded bytes.
	static final c[] a = {
			new be(c.a("")) {
				@Override
				protected final byte[] b() {
					return c.a("");
				}
			},
			new be(c.a("")) {
				@Override
				protected final byte[] b() {
					return c.a("");
				}
			}
	};
}
