package com.google.android.gms.common;

final class ce$2 extends be {
    ce$2(final byte[] bytes) {
        super(bytes);
    }
    @Override
    protected final byte[] b() {
        return c.a("");
    }
}
