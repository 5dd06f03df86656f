package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

/** Stand-in for the upgrade SDK's dialog, which is not rebuilt here: none is ever shown, so instance stays null. */
public class UpgradeDialog {
    public static UpgradeDialog instance;

    public void updateBtn(DownloadTask task) {
    }
}
