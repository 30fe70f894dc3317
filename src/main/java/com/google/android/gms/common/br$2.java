package com.google.android.gms.common;

final class br$2 extends be {
    br$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
