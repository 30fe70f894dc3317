package com.google.android.gms.common;

final class bk$1 extends be {
    bk$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
