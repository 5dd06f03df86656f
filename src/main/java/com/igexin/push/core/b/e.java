package com.igexin.push.core.b;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action "remove ext entries": their ids. */
public class e extends BaseActionBean {
    public int[] a;
}
