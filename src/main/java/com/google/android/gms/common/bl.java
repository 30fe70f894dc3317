/*
 * Builds, once at class initialization, a two-element array of c values, each an anonymous be
 * subclass whose b() recomputes its bytes.
 */
package com.google.android.gms.common;

final class bl {
    static final c[] a;

    static {
        c[] variants = new c[2];
        variants[0] = new be(c.a("")) {
            @Override
            protected final byte[] b() {
                return c.a("");
            }
        };
        variants[1] = new be(c.a("")) {
            @Override
            protected final byte[] b() {
                return c.a("");
            }
        };
        // Published only after both slots are filled.
        a = variants;
    }
}
