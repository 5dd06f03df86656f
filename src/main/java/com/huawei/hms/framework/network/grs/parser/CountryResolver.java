package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.c.c;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    private static final String logTag = "";
    public static final Set<String> specialValues = Collections.unmodifiableSet(new SpecialValueSet(16));

    public static String resolveCountry(Context context, ConfigRequest configRequest, String str, GrsBaseInfo grsBaseInfo, boolean z) {
        if (TextUtils.isEmpty(str)) {
            Logger.w(logTag, StringDecoder.decode("").intern());
            return null;
        } else if (!StringDecoder.decode("").intern().equals(str) && !StringDecoder.decode("").intern().equals(str)) {
            return selectCountry(context, configRequest, str, grsBaseInfo, z);
        } else {
            Logger.v(logTag, StringDecoder.decode("").intern());
            return StringDecoder.decode("").intern();
        }
    }

    private static String selectCountry(Context context, ConfigRequest configRequest, String str, GrsBaseInfo grsBaseInfo, boolean z) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        for (String str2 : str.split(StringDecoder.decode("").intern())) {
            if (specialValues.contains(str2.trim())) {
                if (StringDecoder.decode("").intern().equals(str2.trim()) && !TextUtils.isEmpty(serCountry) && !StringDecoder.decode("").intern().equals(serCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + serCountry);
                    return serCountry;
                } else if (StringDecoder.decode("").intern().equals(str2.trim()) && !TextUtils.isEmpty(regCountry) && !StringDecoder.decode("").intern().equals(regCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + regCountry);
                    return regCountry;
                } else if (StringDecoder.decode("").intern().equals(str2.trim()) && !TextUtils.isEmpty(issueCountry) && !StringDecoder.decode("").intern().equals(issueCountry)) {
                    Logger.i(logTag, StringDecoder.decode("").intern() + issueCountry);
                    return issueCountry;
                } else if (!StringDecoder.decode("").intern().equals(str2.trim())) {
                    continue;
                } else {
                    String queryService = new c(context, configRequest, new GrsBaseInfo()).a(z);
                    Logger.i(logTag, StringDecoder.decode("").intern() + queryService);
                    return queryService;
                }
            }
        }
        return "";
    }
}
