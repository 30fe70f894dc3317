package com.google.android.gms.common;

final class bp$2 extends be {

    bp$2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
