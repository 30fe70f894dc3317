package com.google.android.gms.common;

final class ci$1 extends be {
    ci$1(byte[] pBytes) {
        super(pBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
