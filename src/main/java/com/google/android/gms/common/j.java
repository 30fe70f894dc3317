package com.google.android.gms.common;

final class j {
    static final c[] a = {new j$1(c.a("")), new j$2(c.a(""))};
}
