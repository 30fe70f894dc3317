/*
 * Defines a static two-entry array of anonymous be subclasses, each overriding b() to return c.a
 * output.
 */
package com.google.android.gms.common;

final class bp {
    static final c[] a = new c[]{new be(c.a("")) {
        @Override
        protected final byte[] b() {
            // Each call recomputes the bytes with c.a.
            return c.a("");
        }
    }, new be(c.a("")) {
        @Override
        protected final byte[] b() {
            return c.a("");
        }
    }};
}
