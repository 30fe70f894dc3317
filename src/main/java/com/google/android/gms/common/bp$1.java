package com.google.android.gms.common;

final class bp$1 extends be {

    bp$1(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
