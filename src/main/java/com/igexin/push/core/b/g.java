package com.igexin.push.core.b;

import com.igexin.push.extension.mod.BaseActionBean;

/** Action "go to": only the action to go on with. */
public class g extends BaseActionBean {
}
