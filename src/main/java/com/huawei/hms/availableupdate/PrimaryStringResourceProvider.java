/*
 * Looks up a string resource id with ResourceLoaderUtil.getStringId, using an encoded, interned
 * key; the superclass constructor receives null.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class PrimaryStringResourceProvider extends StringResourceProvider {
    public PrimaryStringResourceProvider() {
        super(null);
    }

    @Override
    public int getStringResId() {
        return ResourceLoaderUtil.getStringId(H7eed4a13._se_v1("").intern());
    }
}
