package com.google.android.gms.common;

final class cj$1 extends be {
    cj$1(byte[] pBytes) {
        super(pBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
