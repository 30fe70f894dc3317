package com.google.android.gms.common;

final class bp {
    static final c[] a = {new bp$1(c.a("")),
            new bp$2(c.a(""))};
}
