package com.google.android.gms.common;

final class j$1 extends be {
    j$1(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
