package com.google.android.gms.common;

final class bl {
    static final c[] a;

    static {
        c[] variants = new c[2];
        variants[0] = new bl$1(c.a(""));
        variants[1] = new bl$2(c.a(""));
        a = variants;
    }
}
