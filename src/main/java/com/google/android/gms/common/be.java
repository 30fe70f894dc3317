/*
 * Lets subclasses supply bytes through b() while a() keeps them only weakly, so memory can be
 * reclaimed and later rebuilt.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class be extends c {
    /**
     * Shared null-holding sentinel, so the first a() call always finds nothing cached and calls
     * b().
     */
    private static final WeakReference<byte[]> b = new WeakReference<>(null);
    private WeakReference<byte[]> a = b;

    be(byte[] data) {
        super(data);
    }

    protected abstract byte[] b();

    // Recomputes the bytes whenever the weakly cached copy has been collected.
    @Override
    final byte[] a() {
        synchronized (this) {
            byte[] bytes = this.a.get();
            if (bytes == null) {
                bytes = b();
                this.a = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }
}
