/*
 * Downloads an upgrade package over HTTP and streams it into its save file, recording progress in
 * a status code that another thread can read or change. download() sets the downloading state,
 * copies the data in 8 KB chunks and checks the status before each chunk. stop() can therefore end
 * the loop from another thread, and the task is not marked complete afterwards. The expected MD5
 * is only stored here and returned by getMD5.
 */
package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.global.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download of an upgrade package over HTTP into its save file. Status: 0 new, 1 complete, 2 downloading,
 * 3 stopped, 4 failed, 5 deleted.
 */
public class DownloadTask {
    private final String downloadUrl;
    private final File saveFile;
    private final String md5;
    /**
     * Volatile, because stop() runs on another thread and the download loop must see its change
     * before reading the next chunk.
     */
    private volatile int status;

    public DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    /** Downloads the file; the status ends complete, stopped or failed. */
    public void download() {
        status = 2;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // FileOutputStream truncates the save file, so calling download() again after a stop
            // starts the file over from byte 0 instead of resuming it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buf = new byte[8192];
                int n;
                // The status is checked before each read, so after stop() at most the chunk
                // already being written is finished.
                while (status == 2 && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            // A stop during the copy leaves the status at 3, so only an uninterrupted copy ends as
            // 1.
            if (status == 2) {
                status = 1;
            }
        } catch (Exception e) {
            // Any failure, whether in connecting, reading or writing, ends as 4, even if stop()
            // was called first.
            status = 4;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void stop() {
        if (status == 2) {
            status = 3;
        }
    }
}
