package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** The dialog that tells of a network change during a download. */
public class NetNotifyDialog {
    public DownloadTask task;
}
