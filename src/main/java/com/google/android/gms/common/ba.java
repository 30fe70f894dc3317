package com.google.android.gms.common;

final class ba {
    static final c[] a = new c[]{new ba$1(c.a("")), new ba$2(c.a(""))};
}
