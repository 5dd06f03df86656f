/*
 * Prompt dialog that passes null to its parent and differs only in taking its title from a fixed
 * string resource.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class DefaultErrorDialog extends PromptDialog {
    public DefaultErrorDialog() {
        super(null);
    }

    @Override
    public int getTitleResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder.decode("").intern());
    }
}
