package com.google.android.gms.common;

final class br {

    static final c[] a = {new br$1(c.a("")),
            new br$2(c.a(""))};
}
