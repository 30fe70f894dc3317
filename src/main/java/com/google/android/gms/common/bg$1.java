package com.google.android.gms.common;

final class bg$1 extends be {
    bg$1(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
