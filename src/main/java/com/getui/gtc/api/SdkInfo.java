/*
 * Immutable description that a module fills in through Builder and passes to GtcManager.loadSdk.
 * Each setter stores one value and returns the builder for chaining, and build() reads the
 * builder's fields into a new SdkInfo. Fields never set stay null, and stub entries keep the order
 * in which they were first added because the builder uses a LinkedHashMap.
 */
package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a module tells the GTC core about itself: name, version, app id, cid, config URL and its stubs. */
public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        // The builder's map object itself is kept, not a copy, so stubs added to the same builder
        // after build() also appear here.
        stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * Adding the same name twice keeps its first position in the map but takes the latest load
         * flag.
         */
        public Builder addStub(String name, boolean load) {
            stubs.put(name, load);
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
