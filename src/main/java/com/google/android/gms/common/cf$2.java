package com.google.android.gms.common;

final class cf$2 extends be {
    cf$2(byte[] equalsByteKey) {
        super(equalsByteKey);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
