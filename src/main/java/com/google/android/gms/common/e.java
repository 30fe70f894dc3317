package com.google.android.gms.common;

final class e {
    static final c[] a =
            new c[] {
                    new e$1(
                            c.a(
                                    "")),
                    new e$2(
                            c.a(
                                    ""))
            };
}
