package com.tencent.bugly.beta.global;

import android.content.Context;

/** The upgrade module's state: its context, set when the module starts. */
public class e {
    public static final e b = new e();
    public Context v;
}
