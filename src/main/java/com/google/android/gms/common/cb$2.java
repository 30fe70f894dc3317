package com.google.android.gms.common;

final class cb$2 extends be {
    cb$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
