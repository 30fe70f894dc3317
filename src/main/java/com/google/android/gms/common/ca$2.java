package com.google.android.gms.common;

final class ca$2 extends be {
    ca$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
