package com.google.android.gms.common;

final class bh {
    static final c[] a = new c[] { new bh$1(c.a("")), new bh$2(c.a("")) };
}
