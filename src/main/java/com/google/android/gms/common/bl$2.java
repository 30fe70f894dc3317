package com.google.android.gms.common;

final class bl$2 extends be {
    @Override
    protected final byte[] b() {
        return c.a("");
    }

    bl$2(final byte[] array) {
        super(array);
    }
}
