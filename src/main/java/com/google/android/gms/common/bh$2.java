package com.google.android.gms.common;

final class bh$2 extends be {
    bh$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
