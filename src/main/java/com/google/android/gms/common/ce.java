package com.google.android.gms.common;

final class ce {
    static final c[] a = new c[]{
            new ce$1(c.a("")),
            new ce$2(c.a(""))
    };
}
