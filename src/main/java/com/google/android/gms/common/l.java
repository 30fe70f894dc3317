package com.google.android.gms.common;

final class l {
    // Each entry is built from decoded bytes and returns its own bytes again from b()
    static final c[] a = new c[]{new be(c.a("")) {
        @Override
        protected final byte[] b() {
            return c.a("");
        }
    }, new be(c.a("")) {
        @Override
        protected final byte[] b() {
            return c.a("");
        }
    }};
}
