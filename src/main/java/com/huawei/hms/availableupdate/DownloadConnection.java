/*
 * Writes a URL's download between begin and end into a stream, may throw when cancelled, and
 * offers cancel and close.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface DownloadConnection {
    int download(String url, OutputStream out, int begin, int end, Context context)
        throws IOException, DownloadCancelledException;

    void cancel();

    void close();
}
