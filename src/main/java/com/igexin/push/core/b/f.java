package com.igexin.push.core.b;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action "pause": for how many seconds. */
public class f extends BaseActionBean {
    public long a;
}
