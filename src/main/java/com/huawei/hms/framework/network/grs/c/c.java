package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

public class c {

    private Context a;
    private GrsBaseInfo b;
    private a c;

    public c(Context context, a cacheHolder, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = cacheHolder;
    }

    public String a(boolean isSync) {
        String allSrvJson = c.a().a(H7eed4a13._se_v1("").intern(), "");
        String serviceName = H7eed4a13._se_v1("").intern();
        String routeKey = H7eed4a13._se_v1("").intern();
        String entryJsonStr = com.huawei.hms.framework.network.grs.a_2.a(allSrvJson, serviceName, routeKey);

        String logMessage = H7eed4a13._se_v1("").intern() + entryJsonStr;
        String tag = H7eed4a13._se_v1("").intern();
        Logger.i(tag, logMessage);

        String expirePeriod = c.a().a(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        long expire = 0L;
        if (!TextUtils.isEmpty(expirePeriod) && expirePeriod.matches(H7eed4a13._se_v1("").intern())) {
            try {
                expire = Long.parseLong(expirePeriod);
            } catch (NumberFormatException e) {
                Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
            }
        }
        if (TextUtils.isEmpty(entryJsonStr) || com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(expire))) {
            com.huawei.hms.framework.network.grs.c.b.c params =
                    new com.huawei.hms.framework.network.grs.c.b.c(b, a);
            params.a(serviceName);

            com.huawei.hms.framework.network.grs.a.c extra = c.c();

            if (extra != null) {
                String cacheKey = H7eed4a13._se_v1("").intern();
                String origin = extra.a(cacheKey, "");
                String dest = null;
                try {
                    dest = n.a(origin, params.c());
                } catch (JSONException e) {
                    Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
                }
                if (!TextUtils.isEmpty(dest)) {
                    extra.b(cacheKey, dest);
                }
            }
            if (isSync) {
                f rsp = c.b().a(params, serviceName, extra);

                if (rsp != null) {
                    entryJsonStr = com.huawei.hms.framework.network.grs.a_2.a(rsp.i(), serviceName, routeKey);
                }
                Logger.i(tag, H7eed4a13._se_v1("").intern() + entryJsonStr);
            } else {
                Logger.i(tag, H7eed4a13._se_v1("").intern());
                c.b().a(params, null, serviceName, extra);
            }
        }

        return entryJsonStr;
    }
}
