/*
 * Holds a static two-element array of anonymous subclasses, each overriding b().
 */
package com.google.android.gms.common;

final class ce {
    static final c[] a = new c[]{new be(c.a("")) {
        @Override
        protected final byte[] b() {
            // Recomputed on every call; nothing is cached.
            return c.a("");
        }
    }, new be(c.a("")) {
        @Override
        protected final byte[] b() {
            return c.a("");
        }
    }};
}
