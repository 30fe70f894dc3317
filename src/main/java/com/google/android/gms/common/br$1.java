package com.google.android.gms.common;

final class br$1 extends be {
    br$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
