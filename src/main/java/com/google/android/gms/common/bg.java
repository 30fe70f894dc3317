package com.google.android.gms.common;

final class bg {
    static final c[] a = new c[]{new bg$1(c.a(""))};
}
