// Stand-in for the app-store SDK's log adaptor (not served): its tag and lowest level.
package com.huawei.appgallery.log;

public class LogAdaptor {
    public final String tag;
    public final int level;

    public LogAdaptor(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
