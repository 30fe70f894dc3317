package com.google.android.gms.common;

final class ca {
    static final c[] a = {new ca$1(c.a("")), new ca$2(c.a(""))};
}
