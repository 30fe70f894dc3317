package com.google.android.gms.common;

final class e$2 extends be
{
    e$2(byte[] baseBytes) {
        super(baseBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a(
                "");
    }
}
