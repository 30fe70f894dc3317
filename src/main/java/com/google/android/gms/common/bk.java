package com.google.android.gms.common;

final class bk {
    static final c[] a = new c[] { new bk$1(c.a("")) };
}
