package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The GRS server settings: base URLs, the path format with the app name, the fallback path, the time limit (s).
 */
public class GrsServerConfig {
    private List<String> baseUrls;
    private String appQueryPathFormat;
    private String queryPath;
    private int queryTimeout;

    public List<String> getBaseUrls() {
        return baseUrls;
    }

    public void setBaseUrls(List<String> baseUrls) {
        this.baseUrls = baseUrls;
    }

    public String getAppQueryPathFormat() {
        return appQueryPathFormat;
    }

    public void setQueryEndpoint(String appQueryPathFormat) {
        this.appQueryPathFormat = appQueryPathFormat;
    }

    public String getQueryPath() {
        return queryPath;
    }

    public void setQueryPath(String queryPath) {
        this.queryPath = queryPath;
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }

    public void setQueryTimeout(int queryTimeout) {
        this.queryTimeout = queryTimeout;
    }
}
