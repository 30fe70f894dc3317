package com.google.android.gms.common;

final class ci$2 extends be {
    ci$2(byte[] pBytes) {
        super(pBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
