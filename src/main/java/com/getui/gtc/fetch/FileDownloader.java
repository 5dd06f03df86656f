/*
 * Downloads a payload entry's URL into a file at destPath through the shared HTTP client. Before
 * any request is made, a per-seqNo rate check kept in downloadStore can reject the download by
 * throwing.
 */
package com.getui.gtc.fetch;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.db.DbManager.ConfigHolder;
import com.getui.gtc.entity.PayloadBatch;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class FileDownloader {

    public static void downloadFile(PayloadBatch.PayloadEntry entry, String destPath) throws Exception {

        if (isRateLimited(entry)) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }

        Request request = new Request.Builder().url(entry.url).method(StringDecoder._se_v1("").intern()).build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        // A response without a body fails instead of producing an empty file.
        if (response.body() == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        response.body().file(new File(destPath));
    }

    /**
     * Counts from 0 to 9 increment within an hour, and a gap of over an hour resets the count to
     * 0. Reaching 10 stores -1 with the time now and rejects the call. While at -1, calls are
     * rejected until an hour has passed. The call after that hour resets the count to 0 but is
     * still rejected. The count and time are written back on every call.
     */
    private static boolean isRateLimited(PayloadBatch.PayloadEntry entry) {
        boolean limited = false;
        int downloadCount = ConfigHolder.getInstance().downloadStore.getCount(entry.seqNo);
        long lastDownloadTs = ConfigHolder.getInstance().downloadStore.getDuration(entry.seqNo);
        long now = System.currentTimeMillis();

        if (downloadCount >= 10) {
            limited = true;
            downloadCount = -1;
            lastDownloadTs = now;
        } else if (downloadCount < 0) {
            limited = true;
            if (now - lastDownloadTs > TimeUnit.HOURS.toMillis(1)) {
                downloadCount = 0;
                lastDownloadTs = now;
            }
        } else if (now - lastDownloadTs > TimeUnit.HOURS.toMillis(1)) {
            downloadCount = 0;
            lastDownloadTs = now;
        } else {
            downloadCount++;
        }

        ConfigHolder.getInstance().downloadStore.putDurationAndCount(entry.seqNo, lastDownloadTs, downloadCount);
        return limited;
    }
}
