package com.google.android.gms.common;

final class e$1 extends be
{

    e$1(byte[] baseBytes) {
        super(baseBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a(
                "");
    }
}
