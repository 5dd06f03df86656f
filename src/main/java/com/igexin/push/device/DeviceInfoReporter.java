/*
 * Builds one text line describing the app and device, then sends it in a JSON body to the BI
 * upload URL on a background thread, at most once per 24 hours. uploadDeviceInfo first checks
 * shouldUpload, then stores the current time under a FileProperties key before sending, and
 * reports the outcome to the callback. buildDeviceInfo joins a timestamp, a manifest meta-data
 * value, whether a file exists in the native library directory, build fields, several
 * DeviceInfoProvider values, the package name and CryptoHelper.errorMessage, using fixed
 * separators.
 */
package com.igexin.push.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.data.PayloadEncoder;
import com.igexin.base.util.codec.ByteUtils;
import com.igexin.log.BaseWorker;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.store.FileProperties;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoReporter {

    private static final String logPrefix = "";

    private static final int TIMEOUT_MS = 10000;

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();

        // Stays null if the meta-data lookup fails, and is then appended as the text null.
        String appId = null;
        try {
            android.content.pm.ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                appId = appInfo.metaData.getString(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
        }

        String sdkVersionInt = String.valueOf(Build.VERSION.SDK);
        String sdkVersionName = Build.VERSION.RELEASE;

        // Only whether this file exists is reported, not its contents.
        String nativeLibDir = context.getApplicationInfo().nativeLibraryDir + File.separator
                + StringDecoder._se_v1("").intern();
        File nativeLibFile = new File(nativeLibDir);

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())
                .format(new Date()));
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(appId);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(nativeLibFile.exists());
        sb.append(StringDecoder._se_v1("").intern());
        // A null device value is written as empty. The other values are appended unchanged, so any
        // null among them appears as the text null.
        sb.append(DeviceInfoProvider.getDeviceValue() == null ? "" : DeviceInfoProvider.getDeviceValue());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(Build.MODEL);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(sdkVersionInt);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(sdkVersionName);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(DeviceInfoProvider.getContextValue(context));
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(DeviceInfoProvider.getExtraValue());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(packageName);
        // The error text is appended whenever it is non-null, including when it is empty.
        if (CryptoHelper.errorMessage != null) {
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(CryptoHelper.errorMessage);
        }

        BaseWorker.logFormatted(StringDecoder._se_v1("").intern() + sb.toString());
        return sb.toString();
    }

    /**
     * Returns at once, because the work and the callback run on a new thread, so onResult is
     * invoked off the caller's thread. success is true only when shouldUpload passed and the POST
     * returned without throwing, whether or not a response came back.
     */
    public static void uploadDeviceInfo(final UploadCallback callback, final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean success = false;
                try {
                    if (shouldUpload()) {
                        // The timestamp is saved before the request, so the 24-hour wait starts
                        // even if the POST then fails.
                        FileProperties.getInstance().putValue(StringDecoder._se_v1("").intern(),
                                Long.valueOf(System.currentTimeMillis()));

                        JSONObject json = new JSONObject();
                        json.put(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                        json.put(StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                        String deviceInfo = buildDeviceInfo(context);
                        // The transformed bytes are turned into a string with a named charset
                        // before being put into the JSON.
                        byte[] compressed = ByteUtils.transform(deviceInfo.getBytes());
                        json.put(StringDecoder._se_v1("").intern(),
                                new String(compressed, StringDecoder._se_v1("").intern()));

                        // The whole JSON text is encoded once more by PayloadEncoder before it is
                        // posted.
                        byte[] encrypted = PayloadEncoder.encode(json.toString().getBytes());
                        byte[] response = HttpUtil.postBytes(
                                SDKUrlConfig.getBiUploadServiceUrl(), encrypted);
                        if (response != null) {
                            String respStr = new String(response);
                        }
                        success = true;
                    }
                } catch (Throwable t) {
                    BaseWorker.logFormatted(StringDecoder._se_v1("").intern() + t.toString());
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        });
        t.start();
    }

    // Uploads at most once a day
    public static boolean shouldUpload() {
        // 86400000 ms is 24 hours. If reading the stored time throws, the result is false and no
        // upload is made.
        try {
            long lastUpload = FileProperties.getInstance().getLong(StringDecoder._se_v1("").intern());
            return System.currentTimeMillis() - lastUpload > 86400000L;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getDeviceInfo(Context ctx) {
        return buildDeviceInfo(ctx);
    }

    private static boolean isUploadDue() {
        return shouldUpload();
    }

    /**
     * Receives the outcome of uploadDeviceInfo on its worker thread, once per call, including
     * false when no upload was due.
     */
    public interface UploadCallback {
        void onResult(boolean success);
    }
}
