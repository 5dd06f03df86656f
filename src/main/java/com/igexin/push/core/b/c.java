package com.igexin.push.core.b;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action "check a package": the package, and the actions to go on with when it is installed or missing. */
public class c extends BaseActionBean {
    public String a;
    public String b;
    public String c;
}
