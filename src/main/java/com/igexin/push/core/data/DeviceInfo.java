/*
 * Collects client identity and environment values and serializes them as a nested JSON payload.
 * The constructor snapshots configuration from PushConfig, the OS release and the current time
 * into public fields. toJson then writes those fields into an inner object, together with values
 * read at call time from DeviceInfoProvider, PushContext, DeviceChecker and PushConfig, and wraps
 * it in an outer object that carries the timestamp.
 */
package com.igexin.push.core.data;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.util.StringConverter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConsts;
import com.igexin.push.core.PushContext;
import com.igexin.push.device.DeviceChecker;
import com.igexin.push.device.DeviceInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public String sdkPrefix;
    public String sessionId;
    public String appKey;//AppKey
    public String appId;//AppID
    public String sdkVersion;
    public String channel;
    public String osVersion;// 安卓版本号
    public String model;// 设备机型

    public String deviceMark;
    public String netType;
    public String carrier;

    public String pkgName;// 应用的完整包名
    public String region;// 地区编号
    public long timestamp;// 时间戳
    public String brand;// 品牌

    /**
     * Values are copied once, so later changes to PushConfig do not reach an existing instance;
     * model is never assigned here and stays null until set.
     */
    public DeviceInfo() {
        sdkPrefix = StringDecoder._se_v1("").intern();
        // The suffix and its joiner are appended only when versionSuffix is non-null; otherwise
        // sdkPrefix is just the base constant.
        if (PushConfig.versionSuffix != null) {
            sdkPrefix += StringDecoder._se_v1("").intern() + PushConfig.versionSuffix;
        }
        sessionId = StringDecoder._se_v1("").intern();
        appKey = PushConfig.appKey;
        appId = PushConfig.appId;
        sdkVersion = PushConfig.sdkVersion;
        channel = PushConfig.channel;
        deviceMark = StringDecoder._se_v1("").intern();
        osVersion = StringDecoder._se_v1("").intern() + Build.VERSION.RELEASE;
        netType = StringDecoder._se_v1("").intern();
        pkgName = PushConfig.packageName;
        // Captured at construction, so the outer timestamp reflects when the object was built, not
        // when toJson ran.
        timestamp = System.currentTimeMillis();
        carrier = PushConfig.carrier;
        region = PushConfig.region;
        brand = PushConfig.brand;
    }

    /**
     * Each nullable field is written as an empty string instead of null, so its key is still
     * present, and brand also maps an empty value to an empty string via TextUtils.isEmpty. One
     * entry holds a fixed decoded value, and the package name is written after a decoded prefix.
     */
    private static String toJson(DeviceInfo deviceInfo) throws JSONException {
        JSONObject jo = new JSONObject();

        {
            // 应用渠道
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.channel == null ? "" : deviceInfo.channel);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.appKey == null ? "" : deviceInfo.appKey);
            // 应用ID
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.appId == null ? "" : deviceInfo.appId);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.sdkVersion == null ? "" : deviceInfo.sdkVersion);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.sessionId == null ? "" : deviceInfo.sessionId);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.sdkPrefix == null ? "" : deviceInfo.sdkPrefix);
            jo.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // net type
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.netType == null ? "" : deviceInfo.netType);
            // 应用包名
            jo.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + (deviceInfo.pkgName == null ? "" : deviceInfo.pkgName));
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.carrier == null ? "" : deviceInfo.carrier);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.region == null ? "" : deviceInfo.region);
            // 安卓版本号
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.osVersion == null ? "" : deviceInfo.osVersion);
            jo.put(StringDecoder._se_v1("").intern(), deviceInfo.model == null ? "" : deviceInfo.model);
            jo.put(StringDecoder._se_v1("").intern(), DeviceInfoProvider.getPrimaryId());
            jo.put(StringDecoder._se_v1("").intern(), DeviceInfoProvider.getSecondaryId());
            // 品牌
            jo.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(deviceInfo.brand) ? "" : deviceInfo.brand);
            jo.put(StringDecoder._se_v1("").intern(), PushConfig.extraInfo == null ? "" : PushConfig.extraInfo);
            // 仅在与默认名称不同时写入
            String pushSwitchModeName = PushContext.Holder.getInstance().getPushSwitchMode(PushConfig.context).getName();
            if (!PushConsts.DEFAULT_MODE_NAME.equals(pushSwitchModeName)) {
                jo.put(StringDecoder._se_v1("").intern(), pushSwitchModeName);
            }
            PushContext.Holder.getInstance();
            jo.put(StringDecoder._se_v1("").intern(), PushContext.getPushSwitchState(PushConfig.context));
            // The check result is sent as the integer 1 or 0 rather than as a JSON boolean.
            jo.put(StringDecoder._se_v1("").intern(), DeviceChecker.check(PushConfig.context) ? 1 : 0);
            // clientId goes through StringConverter with an empty-string fallback argument, then
            // replaceAll removes every match of a decoded pattern, read as a regular expression.
            jo.put(StringDecoder._se_v1("").intern(), StringConverter.convert(PushConfig.clientId, "").replaceAll(StringDecoder._se_v1("").intern(), ""));
        }

        JSONObject jo2 = new JSONObject();

        {
            jo2.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            jo2.put(StringDecoder._se_v1("").intern(), String.valueOf(deviceInfo.timestamp));
            // The inner object is nested whole as one value, and the outer object's string form is
            // what the method returns.
            jo2.put("", jo);
        }

        return jo2.toString();
    }
}
