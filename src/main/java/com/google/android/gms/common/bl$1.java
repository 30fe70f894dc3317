package com.google.android.gms.common;

final class bl$1 extends be {
    @Override
    protected final byte[] b() {
        return c.a("");
    }

    bl$1(final byte[] array) {
        super(array);
    }
}
