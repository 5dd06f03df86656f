/*
 * Supplies fixed device values for a DeviceInfoBase subtype: a name, type code 2, a signature read
 * from SettingsStore (empty when absent), a single-entry tag list, and the product model, which is
 * exposed only after a verification check.
 */
package com.huawei.updatesdk.device;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.util.probe.SettingsStore;
import com.huawei.updatesdk.util.probe.ValueVerifier;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo extends DeviceInfoBase {

    @Override
    public String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getSignature() {
        return SettingsStore.get(StringDecoder._se_v1("").intern(), "");
    }

    @Override
    public String getProductModel() {
        // Build.PRODUCT is returned only when ValueVerifier.verify() passes; otherwise callers get
        // an empty string, never null.
        if (ValueVerifier.verify()) {
            return Build.PRODUCT;
        }
        
        return "";
    }

    @Override
    public List<String> getTags() {
        // A new list is built on every call, so callers may modify it without affecting later
        // results.
        List<String> tags = new ArrayList<String>();
        tags.add(StringDecoder._se_v1("").intern());
        return tags;
    }

}
