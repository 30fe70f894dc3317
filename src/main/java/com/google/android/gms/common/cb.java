package com.google.android.gms.common;

final class cb {

    static final c[] a =

            new c[] {
                new cb$1(c.a("")),
                new cb$2(c.a(""))
            };
}
