/*
 * Adapter that holds one b and forwards each plain-named provider method to the letter-named
 * method of b with the same argument, returning its result unchanged.
 */
package com.huawei.updatesdk.provider;

import android.content.Context;

import java.util.List;

/** The provider b under the plain names. */
public class AlternateProvider extends ProviderBase {
    /**
     * A new b is made for each AlternateProvider, so two providers do not share one.
     */
    private final b provider = new b();

    @Override
    public String getSourceName() {
        return provider.a();
    }

    @Override
    public String getStoragePath(Context context) {
        return provider.a(context);
    }

    @Override
    public void setVerifyResult(String result) {
        provider.a(result);
    }

    @Override
    public void loadVerifyResult(List<String> list) {
        provider.a(list);
    }

    @Override
    public String getVerifyResult() {
        return provider.b();
    }

    /**
     * d() is forwarded to b's d() in the same way.
     */
    @Override
    public boolean d() {
        return provider.d();
    }
}
