package com.google.android.gms.common;

final class ba$1 extends be {
    ba$1(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
