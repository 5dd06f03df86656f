/*
 * Holds the switches, size limit and upload intervals for statistics collection. Values are built
 * from a Builder whose int switches use -1 for "keep the default", 0 for off and 1 for on. Builder
 * sizes and intervals of -1 or less fall back to 1048576 and 86400 seconds. An empty appId falls
 * back to the value of aq.a(context).
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.aq;

public final class StatsConfig {
    /** 插件开关，默认为true */
    public boolean enabled = true;
    /** 事件开关，默认为false */
    public boolean eventEnabled = false;
    /** 性能开关，默认为false */
    public boolean perfEnabled = false;
    public long maxSize = 1048576;
    /** 事件上传间隔，单位为秒 */
    public long eventExpireSeconds = 86400;
    /** 性能上传间隔，单位为秒 */
    public long perfExpireSeconds = 86400;
    /** 未配置时使用aq.a(context)的值 */
    private String packageName;

    private StatsConfig() {
    }

    private StatsConfig(Context context, Builder builder) {
        // Any non-zero value turns the main switch on, so the builder default of -1 leaves
        // collection enabled.
        if (builder.enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        this.packageName = TextUtils.isEmpty(builder.appId) ? aq.a(context) : builder.appId;
        // Only values greater than -1 are kept. For example, a maxSize of 0 stays 0, while -1
        // becomes 1048576.
        this.maxSize = builder.maxSize > -1 ? builder.maxSize : 1048576;
        this.eventExpireSeconds = builder.eventExpireSeconds > -1 ? builder.eventExpireSeconds : 86400L;
        this.perfExpireSeconds = builder.perfExpireSeconds > -1 ? builder.perfExpireSeconds : 86400L;
        // The event and perf switches change only for 0 or 1, so -1 leaves them at their field
        // default of false.
        if (builder.eventSwitch == 0) {
            this.eventEnabled = false;
        } else if (builder.eventSwitch == 1) {
            this.eventEnabled = true;
        }

        if (builder.perfSwitch == 0) {
            this.perfEnabled = false;
        } else if (builder.perfSwitch == 1) {
            this.perfEnabled = true;
        }
    }

    public StatsConfig(Context context, Builder builder, byte b) {
        this(context, builder);
    }

    @Override
    public final String toString() {
        // Produces a brace-closed listing of every setting, with a single quote written right
        // after the package name.
        final StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern());
        sb.append(this.enabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.packageName).append('\'');
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.maxSize);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.eventEnabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.perfEnabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.eventExpireSeconds);
        sb.append(StringDecoder.decode("").intern());
        sb.append(this.perfExpireSeconds);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Fields left at -1 or null tell the StatsConfig constructor to use its defaults. Each setter
     * returns this so that calls can be chained.
     */
    public static final class Builder {
        /** 总开关，默认开启 -- 0为关闭，1为开启，-1为默认 */
        public int enabled = -1;
        /** 事件总开关，默认关闭 -- 0为关闭，1为开启，-1为默认 */
        public int eventSwitch = -1;
        /** 性能总开关，默认关闭 -- 0为关闭，1为开启，-1为默认 */
        public int perfSwitch = -1;
        /** 为空时使用aq.a(context)的值 */
        public String appId = null;
        public long maxSize = -1;
        /** 事件上传间隔，单位为秒 */
        public long eventExpireSeconds = -1;
        /** 性能上传间隔，单位为秒 */
        public long perfExpireSeconds = -1;

        public final Builder setEnabled(boolean enabled) {
            this.enabled = enabled ? 1 : 0;
            return this;
        }

        public final Builder setEventSwitch(boolean eventSwitch) {
            this.eventSwitch = eventSwitch ? 1 : 0;
            return this;
        }

        public final Builder setPerfSwitch(boolean perfSwitch) {
            this.perfSwitch = perfSwitch ? 1 : 0;
            return this;
        }

        public final StatsConfig build(Context context) {
            return new StatsConfig(context, this, (byte) 0);
        }
    }
}
