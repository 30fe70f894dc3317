package com.google.android.gms.common;

final class ba$2 extends be {
    ba$2(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
