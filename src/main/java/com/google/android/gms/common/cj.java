package com.google.android.gms.common;

final class cj {
	static final c[] a = {
		new cj$1(c.a(""))
	};
}
