/*
 * Checked exception for a download that was cancelled.
 */
package com.huawei.hms.availableupdate;

public class DownloadCancelledException extends Exception {
    public DownloadCancelledException(String message) {
        super(message);
    }
}
