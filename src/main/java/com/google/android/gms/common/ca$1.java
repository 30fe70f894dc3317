package com.google.android.gms.common;

final class ca$1 extends be {
    ca$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
