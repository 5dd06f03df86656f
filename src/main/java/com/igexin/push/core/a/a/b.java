package com.igexin.push.core.a.a;

import com.igexin.push.core.a.a_2;

/** Handler of command 97, the extended packets: the client takes them and does nothing with them. */
public class b extends a_2 {

    @Override
    public boolean a(Object message) {
        return true;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
