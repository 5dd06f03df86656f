/*
 * Bridges the letter-named methods of a to abstract plain-named ones: a(), a(Context), a(String),
 * a(List) and b() each just call their plain counterpart. A subclass gives its behaviour through
 * getSourceName, getStoragePath, setVerifyResult, loadVerifyResult and getVerifyResult, and
 * callers that use a's names reach it.
 */
package com.huawei.updatesdk.provider;

import android.content.Context;

import java.util.List;

/** A store provider under its plain names; the letter names of a forward to them. */
public abstract class ProviderBase extends a {
    public abstract String getSourceName();

    public abstract String getStoragePath(Context context);

    public abstract void setVerifyResult(String result);

    public abstract void loadVerifyResult(List<String> list);

    public abstract String getVerifyResult();

    /**
     * a() and a(Context) are overloads, told apart only by their parameters.
     */
    @Override
    public String a() {
        return getSourceName();
    }

    @Override
    public String a(Context context) {
        return getStoragePath(context);
    }

    @Override
    public void a(String result) {
        setVerifyResult(result);
    }

    @Override
    public void a(List<String> list) {
        loadVerifyResult(list);
    }

    @Override
    public String b() {
        return getVerifyResult();
    }
}
