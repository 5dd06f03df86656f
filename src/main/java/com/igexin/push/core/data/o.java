package com.igexin.push.core.data;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action "cancel notification": the message key, and whether all notifications go. */
public class o extends BaseActionBean {
    public String a;
    public boolean b;
}
