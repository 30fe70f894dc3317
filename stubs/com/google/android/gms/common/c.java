// Stand-in for Google Play services: one certificate entry. The certificate data stays hidden: a(String) decodes
// nothing and gives the string's own bytes.
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;

class c {
	private final byte[] data;

	c(byte[] data) {
		this.data = data;
	}

	byte[] a() {
		return data;
	}

	static byte[] a(String data) {
		return data.getBytes(StandardCharsets.ISO_8859_1);
	}
}
