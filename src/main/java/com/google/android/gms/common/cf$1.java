package com.google.android.gms.common;

final class cf$1 extends be {
    cf$1(byte[] hashCodeByteKey) {
        super(hashCodeByteKey);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
