package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateCache {
    public String packageName;

    public int versionCode;

    public String hash;

    public int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void updateAndSave(Context context, int retryCount, String packageName) {
        this.retryCount = retryCount;
        save(context, packageName);
    }

    public void load(Context context, String packageName) {
        SharedPreferences sp =
                context.getSharedPreferences(StringDecoder.decode("").intern() + packageName, Context.MODE_PRIVATE);
        this.packageName = sp.getString(StringDecoder.decode("").intern(), "");
        this.versionCode = sp.getInt(StringDecoder.decode("").intern(), 0);
        this.hash = sp.getString(StringDecoder.decode("").intern(), "");
        this.retryCount = sp.getInt(StringDecoder.decode("").intern(), 0);
    }

    public void set(String packageName, int versionCode, String hash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.hash = hash;
        this.retryCount = 0;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public final void save(Context context, String packageName) {
        SharedPreferences.Editor pe =
                context.getSharedPreferences(StringDecoder.decode("").intern() + packageName, Context.MODE_PRIVATE)
                        .edit();
        pe.putString(StringDecoder.decode("").intern(), this.packageName);
        pe.putInt(StringDecoder.decode("").intern(), this.versionCode);
        pe.putString(StringDecoder.decode("").intern(), this.hash);
        pe.putInt(StringDecoder.decode("").intern(), this.retryCount);
        pe.commit();
    }

    public boolean matches(String packageName, int versionCode, String hash) {
        return packageName != null
                && hash != null
                && this.packageName != null
                && this.packageName.equals(packageName)
                && this.versionCode == versionCode
                && this.hash != null
                && this.hash.equals(hash)
                && this.retryCount <= this.versionCode;
    }
}
