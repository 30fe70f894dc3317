package com.google.android.gms.common;

final class j$2 extends be {
    j$2(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
