package com.google.android.gms.common;

final class bh$1 extends be {
    bh$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
