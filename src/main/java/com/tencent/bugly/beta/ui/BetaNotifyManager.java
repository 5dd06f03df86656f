package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** The upgrade notification: the action of its clicks, its download and the upgrade screen it opens. */
public class BetaNotifyManager {
    public static BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter;
    public DownloadTask task;
    public Object fragment;
}
