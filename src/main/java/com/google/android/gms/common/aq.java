package com.google.android.gms.common;

final class aq {
	// Each entry supplies its bytes by decoding an encoded string with c.a
	static final c[] a = new c[] {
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
