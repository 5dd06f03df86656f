/*
 * Mutable settings bean extending BaseActionBean for one action: identity keys, target and
 * fallback addresses, retry limits, timing, grouping, matching rules and on/off flags. Every field
 * is public, so other code can read and write them directly; the accessors add no logic except
 * setMaxAttempts, which clamps the retry limit. With the defaults, a fresh instance is enabled,
 * visible, cacheable, reportable and auto-started, has made no retries and has a limit of three.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionParams extends BaseActionBean {
    /**
     * 动作标识键
     */
    public String actionKey;

    /**
     * 动作类型
     */
    public String actionType;

    /**
     * Defaults true; the other flags that start true are autoStart, enabled, cacheable and
     * visible, while active and autoFlush start false.
     */
    public boolean reportable = true;

    public boolean autoStart = true;

    public String filterTag = null;

    public String payload = null;

    /**
     * Zero by default, like priority, retryCount, sampleRate and delayMs; no unit conversion
     * happens in this class.
     */
    public int timeoutMs = 0;

    /**
     * No initializer, so targetUrl, like actionKey and actionType, starts null.
     */
    public String targetUrl;

    /**
     * 分组 ID
     */
    public String groupKey;

    /**
     * 子项 ID，与分组 ID 初始化为同一值
     */
    public String subKey = groupKey = StringDecoder._se_v1("").intern();

    /**
     * groupKey and subKey are assigned the same interned string in one chained initializer, so
     * they start equal; setGroupKey and setSubKey later change only their own field.
     */
    public int groupIndex;

    /**
     * Starts as an empty string rather than null, unlike payload, callback, extraData and the
     * other optional strings.
     */
    public String params = "";

    /**
     * 最高重试次数，默认 3 次
     */
    public int maxAttempts = 3;

    /**
     * Starts false; within this class only enableAutoFlush writes it, and that method can only
     * turn it on.
     */
    public boolean autoFlush;

    /**
     * 当前重试次数
     */
    public int retryCount = 0;

    public int priority = 0;

    public boolean enabled = true;

    /**
     * Starts at 1, unlike the other numeric settings, which start at 0 apart from maxAttempts.
     */
    public int level = 1;

    /**
     * 备用地址
     */
    public String fallbackUrl = null;

    public boolean active = false;

    public String callback = null;

    /**
     * 扩展数据
     */
    public String extraData = null;

    /**
     * 采样率
     */
    public int sampleRate = 0;

    /**
     * Scheme 规则
     */
    public String scheme = null;

    /**
     * Host 规则
     */
    public String host = null;

    /**
     * 是否需要缓存
     */
    public boolean cacheable = true;

    public boolean visible = true;

    /**
     * 延时时间
     */
    public int delayMs = 0;

    private boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing in this class increments this count or compares it to maxAttempts; it stays 0 unless
     * set through setRetryCount or the public field.
     */
    private int getRetryCount() {
        return retryCount;
    }

    private String getParams() {
        return params;
    }

    private void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    private boolean isAutoFlush() {
        return autoFlush;
    }

    private void enableAutoFlush() {
        autoFlush = true;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private String getGroupKey() {
        return groupKey;
    }

    private void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    private void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    private void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    private String getSubKey() {
        return subKey;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    private void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    private int getMaxAttempts() {
        return maxAttempts;
    }

    private void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    private void setHost(String host) {
        this.host = host;
    }

    private void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private int getLevel() {
        return level;
    }

    private void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    private void setCallback(String callback) {
        this.callback = callback;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String getFallbackUrl() {
        return fallbackUrl;
    }

    private void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    private void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setActionType(String actionType) {
        this.actionType = actionType;
    }

    private boolean isActive() {
        return active;
    }

    private String getExtraData() {
        return extraData;
    }

    private void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    private int getSampleRate() {
        return sampleRate;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private String getHost() {
        return host;
    }

    private void setScheme(String scheme) {
        this.scheme = scheme;
    }

    private void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    private boolean isVisible() {
        return visible;
    }

    private int getPriority() {
        return priority;
    }

    private void setParams(String params) {
        this.params = params;
    }

    private String getCallback() {
        return callback;
    }

    private String getActionKey() {
        return actionKey;
    }

    private String getActionType() {
        return actionType;
    }

    private String getFilterTag() {
        return filterTag;
    }

    private String getPayload() {
        return payload;
    }

    private String getScheme() {
        return scheme;
    }

    private boolean isCacheable() {
        return cacheable;
    }

    private int getDelayMs() {
        return delayMs;
    }

    private int getTimeoutMs() {
        return timeoutMs;
    }

    private String getTargetUrl() {
        return targetUrl;
    }

    private int getGroupIndex() {
        return groupIndex;
    }

    private boolean isReportable() {
        return reportable;
    }

    private boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Keeps the retry limit within 0 to 4 inclusive: 0 and 4 are stored as given, while -1 or 5
     * fall back to the default 3. Writing the public field directly skips this check.
     */
    public final void setMaxAttempts(int maxAttempts) {
        // 超出 0~4 范围时恢复默认值 3
        if (maxAttempts <= 4 && maxAttempts >= 0) {
            this.maxAttempts = maxAttempts;
            return;
        }
        this.maxAttempts = 3;
    }
}
