package com.google.android.gms.common;

final class ce$1 extends be {
    ce$1(final byte[] bytes) {
        super(bytes);
    }
    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
