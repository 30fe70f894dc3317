package com.google.android.gms.common;

final class ci {
	static final c[] a = {
		new ci$1(c.a("")),
		new ci$2(c.a(""))
	};
}
