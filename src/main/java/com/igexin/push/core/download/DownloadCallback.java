package com.igexin.push.core.download;

import com.igexin.push.extension.mod.BaseActionBean;

/** Told when a download for an action has finished or failed. */
public interface DownloadCallback {

    void onSuccess(BaseActionBean action);

    void onFailed();
}
