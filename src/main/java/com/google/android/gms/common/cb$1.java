package com.google.android.gms.common;

final class cb$1 extends be {
    cb$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
