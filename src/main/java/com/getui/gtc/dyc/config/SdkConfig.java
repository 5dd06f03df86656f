/*
 * Holds the settings that one SDK supplies when it asks for its dynamic configuration: app id,
 * key, secret, tag, region, channel, package name, expiry interval and an optional listener.
 * Instances come from SdkConfigBuilder or are rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. The listener is never parceled, so a
 * copy rebuilt from a Parcel has a null listener. packageName is set only by its setter or from a
 * Parcel, never by the builder.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

public class SdkConfig implements Parcelable {

    public static final String CONFIG_NAME = "sdkconfig";
    private String tag;
    private String appId;
    private String appKey;
    private String appSecret;
    private String region;
    private String channel;

    private String packageName;
    /**
     * Takes the builder default of 43200000 unless the builder is given another value.
     */
    private long expireInterval;

    /**
     * Kept in memory only and not written by writeToParcel.
     */
    private ConfigListener listener;

    /**
     * Reads fields in the exact order writeToParcel writes them: appId, appKey, appSecret, tag,
     * region, packageName, channel, then expireInterval. Changing one order without the other
     * shifts every later field.
     */
    public SdkConfig(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        tag = in.readString();
        region = in.readString();
        packageName = in.readString();
        channel = in.readString();
        expireInterval = in.readLong();
    }

    /**
     * Copies the builder's values. packageName stays null because the builder has no such field.
     */
    private SdkConfig(SdkConfigBuilder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        channel = builder.channel;
        region = builder.region;
        tag = builder.tag;
        expireInterval = builder.expireInterval;
        listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public long getExpireInterval() {
        return expireInterval;
    }

    public void setExpireInterval(long expireInterval) {
        this.expireInterval = expireInterval;
    }
    public ConfigListener getListener()
    {
        return listener;
    }

    public void setListener(ConfigListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(tag);
        dest.writeString(region);
        dest.writeString(packageName);
        dest.writeString(channel);
        dest.writeLong(expireInterval);
    }

    /**
     * Parcelable requires this for unmarshalling, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<SdkConfig> CREATOR =
            new Parcelable.Creator<SdkConfig>() {
                @Override
                public SdkConfig createFromParcel(Parcel p) {
                    return new SdkConfig(p);
                }

                @Override
                public SdkConfig[] newArray(int size) {
                    return new SdkConfig[size];
                }
            };

    /**
     * Defaults are a decoded channel string and an expireInterval of 43200000, and every other
     * field is null until set. Each setter returns this so calls can be chained.
     */
    public static class SdkConfigBuilder {

        private String appId;
        private String appKey;
        private String appSecret;
        private String channel = StringDecoder._se_v1("").intern();
        private String region;
        private String tag;
        private long expireInterval = 43200000L;
        private ConfigListener listener;

        public SdkConfigBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public SdkConfigBuilder region(String region) {
            this.region = region;
            return this;
        }

        public SdkConfigBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public SdkConfigBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public SdkConfigBuilder expireInterval(long expireInterval) {
            this.expireInterval = expireInterval;
            return this;
        }
        public SdkConfigBuilder listener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new SdkConfig from the current values, so later builder changes do
         * not affect configs already built. The listener reference is shared with those configs.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
