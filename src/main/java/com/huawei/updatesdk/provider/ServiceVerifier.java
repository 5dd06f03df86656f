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

    private static String verifyResult;

    private String buildVerifyResult(List<String> list) {
        String tag = StringDecoder._se_v1("").intern();
        String str = null;
        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            if (!FormatUtils.isEmpty(list) && list.size() < 2) {
                List<String> arrayList = new ArrayList<>();
                for (String str2 : list) {
                    String value = AppInfoUtils.lookup(context, str2);
                    if (!TextUtils.isEmpty(value)) {
                        arrayList.add(value);
                    }
                }
                if (!FormatUtils.isEmpty(arrayList)) {
                    builder.d(arrayList);
                }
            }
            DeviceInfoBase deviceInfo = DeviceInfoManager.getDeviceInfo();
            for (String str3 : deviceInfo.getConditionValues()) {
                builder.a(deviceInfo.getConditionKey(), str3);
            }
            str = builder.b();
            UpdateLogger.logInfo(tag, StringDecoder._se_v1("").intern() + str);
            return str;
        } catch (Throwable th) {
            UpdateLogger.logWarn(tag, StringDecoder._se_v1("").intern() + th.toString());
            return str;
        }
    }

    // Asks the server for the result when local verification gave none.
    private void loadAppInfo() {
        ServerRequest.setStoragePath(getStoragePath(AppContext.getInstance().getContext()));
        AppReq appReq = new AppReq(null);
        ServerResponse requestWithRetry = new AppCheckTask(appReq, null).requestWithRetry();
        if (requestWithRetry.isSuccessful()) {
            AppResponse appResponse = (AppResponse) requestWithRetry;
            AppInfo appInfo = appResponse.getAppInfo();
            String tag = StringDecoder._se_v1("").intern();
            String str;
            if (appInfo != null) {
                verifyResult = appResponse.getAppInfo().getResult();
                str = StringDecoder._se_v1("").intern() + verifyResult;
            } else {
                str = StringDecoder._se_v1("").intern() + appResponse.toString();
            }
            UpdateLogger.logInfo(tag, str);
        }
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getSourceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getStoragePath(Context context) {
        return ResourceUtils.getStringResource(context, StringDecoder._se_v1("").intern());
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public void setVerifyResult(String str) {
        String str2 = StringDecoder._se_v1("").intern() + str;
        String intern = StringDecoder._se_v1("").intern();
        UpdateLogger.logInfo(intern, str2);
        verifyResult = str;
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public void loadVerifyResult(List<String> list) {
        if (TextUtils.isEmpty(verifyResult)) {
            String buildVerifyResult = buildVerifyResult(list);
            verifyResult = buildVerifyResult;
            if (TextUtils.isEmpty(buildVerifyResult)) {
                loadAppInfo();
            }
            String str = StringDecoder._se_v1("").intern() + verifyResult;
            String intern = StringDecoder._se_v1("").intern();
            UpdateLogger.logInfo(intern, str);
        }
    }

    @Override // com.huawei.updatesdk.provider.ProviderBase
    public String getVerifyResult() {
        return verifyResult;
    }
}
