/*
 * Produces and holds a verification result string for the update flow, kept in a static field so
 * every ServiceVerifier instance sees the same value. loadVerifyResult fills it only while it is
 * empty: first from a locally built ServiceVerifyKit result, then, if that is still empty, from a
 * server request. setVerifyResult overwrites it directly and getVerifyResult reads it.
 */
package com.huawei.updatesdk.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.device.DeviceInfoBase;
import com.huawei.updatesdk.common.device.DeviceInfoManager;
import com.huawei.updatesdk.common.utils.AppInfoUtils;
import com.huawei.updatesdk.service.util.FormatUtils;
import com.huawei.updatesdk.service.util.ResourceUtils;
import com.huawei.updatesdk.framework.base.app.AppContext;
import com.huawei.updatesdk.bean.AppCheckTask;
import com.huawei.updatesdk.framework.base.net.bean.ServerRequest;
import com.huawei.updatesdk.framework.base.net.bean.ServerResponse;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppReq;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifier extends ProviderBase {

    /**
     * Static, so it is shared by every ServiceVerifier instance; null or empty means nothing has
     * been loaded yet.
     */
    private static String verifyResult;

    /**
     * Returns the output of builder.b(), or null if anything before that call throws; every
     * failure, Throwable included, is logged and not propagated.
     */
    private String buildVerifyResult(List<String> list) {
        String tag = StringDecoder._se_v1("").intern();
        String result = null;
        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Package names whose lookup value is empty are dropped, and the builder gets the list
            // only if at least one value remains; for example, three names with one empty lookup
            // pass two values.
            if (!FormatUtils.isEmpty(list)) {
                List<String> arrayList = new ArrayList<>();
                for (String packageName : list) {
                    String value = AppInfoUtils.lookup(context, packageName);
                    if (!TextUtils.isEmpty(value)) {
                        arrayList.add(value);
                    }
                }
                if (!FormatUtils.isEmpty(arrayList)) {
                    builder.d(arrayList);
                }
            }
            DeviceInfoBase deviceInfo = DeviceInfoManager.getDeviceInfo();
            // Calls builder.a once for each condition value, pairing each one with the same
            // condition key.
            for (String conditionValue : deviceInfo.getConditionValues()) {
                builder.a(deviceInfo.getConditionKey(), conditionValue);
            }
            result = builder.b();
            UpdateLogger.logInfo(tag, StringDecoder._se_v1("").intern() + result);
            return result;
        } catch (Throwable th) {
            UpdateLogger.logWarn(tag, StringDecoder._se_v1("").intern() + th.toString());
            return result;
        }
    }

    // Asks the server for the result when local verification gave none.
    private void loadAppInfo() {
        // The storage path is read from this provider's string resource and set before the request
        // is sent.
        ServerRequest.setStoragePath(getStoragePath(AppContext.getInstance().getContext()));
        AppReq appReq = new AppReq(null);
        ServerResponse response = new AppCheckTask(appReq, null).requestWithRetry();
        // A failed response leaves verifyResult untouched; a successful one is cast to
        // AppResponse, and only a non-null app info overwrites the shared result.
        if (response.isSuccessful()) {
            AppResponse appResponse = (AppResponse) response;
            AppInfo appInfo = appResponse.getAppInfo();
            String tag = StringDecoder._se_v1("").intern();
            String message;
            if (appInfo != null) {
                verifyResult = appResponse.getAppInfo().getResult();
                message = StringDecoder._se_v1("").intern() + verifyResult;
            } else {
                message = StringDecoder._se_v1("").intern() + appResponse.toString();
            }
            UpdateLogger.logInfo(tag, message);
        }
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getSourceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getStoragePath(Context context) {
        // Reads a string resource with a fixed name from the given context.
        return ResourceUtils.getStringResource(context, StringDecoder._se_v1("").intern());
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public void setVerifyResult(String result) {
        String message = StringDecoder._se_v1("").intern() + result;
        String tag = StringDecoder._se_v1("").intern();
        UpdateLogger.logInfo(tag, message);
        verifyResult = result;
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public void loadVerifyResult(List<String> list) {
        // Runs only while the shared result is empty; local building comes first and the server
        // request is the fallback, so verifyResult can still be null afterwards if both give
        // nothing.
        if (TextUtils.isEmpty(verifyResult)) {
            verifyResult = buildVerifyResult(list);
            if (TextUtils.isEmpty(verifyResult)) {
                loadAppInfo();
            }
            String message = StringDecoder._se_v1("").intern() + verifyResult;
            String tag = StringDecoder._se_v1("").intern();
            UpdateLogger.logInfo(tag, message);
        }
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getVerifyResult() {
        return verifyResult;
    }
}
