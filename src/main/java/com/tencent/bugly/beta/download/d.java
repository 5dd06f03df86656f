package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

/** Follows the network for one download: stops it when the network is lost and resumes it on a new network. */
public class d {
    private final int type;
    private final DownloadTask task;
    private final boolean silent;
    private final NetNotifyDialog dialog;

    public d(int type, DownloadTask task, boolean silent, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.silent = silent;
        this.dialog = dialog;
    }

    /** Network status went from old to now (0 none, 1 wifi, 2 mobile). */
    public void a(int old, int now) {
        if (old == now) {
            return;
        }
        if (now == 0) {
            task.stop();
        } else if (task.getStatus() == 3) {
            task.download();
        }
    }
}
