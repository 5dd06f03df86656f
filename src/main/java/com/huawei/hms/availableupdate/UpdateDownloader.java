/*
 * Downloads an update package to a local file and reports progress and results as numeric status
 * codes through one DownloadCallback. requestUpdate checks the info, storage state, target path
 * and free space, then performDownload uses UpdateCache to resume, skip or restart the transfer
 * and hands a counting output stream to downloader.download. Success depends on the final file
 * hash. The callback and targetFile are shared state: dispatch and setCallback synchronize on this
 * instance, and cancel clears the callback before stopping the downloader.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UpdateDownloader implements UpdateDownloadHandler {
    public final Context context;
    public final DownloadConnection downloader = new HttpRangeDownloader();
    public final UpdateCache cache = new UpdateCache();
    /**
     * Set by requestUpdate before performDownload runs, and passed with every event, so events
     * from checks that fail before the path is resolved carry null or the previous file.
     */
    public File targetFile;
    public DownloadCallback callback;

    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Counting starts at the cached offset, so a resumed download reports absolute progress: with
     * 500 bytes cached, a 100-byte write reports 600.
     */
    public final RandomAccessFileOutputStream createOutputStream(final File file, final int totalSize, final String packageName) throws IOException {
        return new RandomAccessFileOutputStream(file, totalSize) {
            public long lastReportTime = 0L;
            // Counting continues from the offset stored in the cache
            public int bytesWritten = UpdateDownloader.this.cache.getReceivedBytes();

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                super.write(buffer, offset, length);
                bytesWritten = bytesWritten + length;
                // No progress is reported beyond 200 MB
                if (bytesWritten > 200 * 1024 * 1024) {
                    return;
                }

                long now = System.currentTimeMillis();
                // Limits timed reports to one per second; Math.abs keeps reports flowing if the
                // clock moves backwards.
                if (Math.abs(now - lastReportTime) > 1000L) {
                    lastReportTime = now;
                    reportProgress(bytesWritten);
                }

                // The final write is reported even inside the throttle window, so the cache and
                // callback see the full size; if both conditions hold, it is reported twice.
                if (bytesWritten == totalSize) {
                    reportProgress(bytesWritten);
                }
            }

            // Saves the count first so that a later load can resume from it, then dispatches 2100
            // with the current and total byte counts.
            public final void reportProgress(int progress) {
                UpdateDownloader.this.cache.updateAndSave(UpdateDownloader.this.getContext(), progress, packageName);
                UpdateDownloader.this.dispatch(2100, progress, totalSize);
            }
        };
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void cancel() {
        HMSLog.i(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        // With the callback cleared first, events dispatched afterwards, such as 2101 from an
        // interrupted download, are dropped.
        this.setCallback((DownloadCallback) null);
        this.downloader.cancel();
    }

    public final synchronized void dispatch(int status, int progress, int total) {
        // Events are silently dropped while no callback is set.
        if (this.callback != null) {
            this.callback.onDownloadEvent(status, progress, total, this.targetFile);
        }

    }

    public final synchronized void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestUpdate(DownloadCallback callback, UpdateInfo info) {
        // A null callback fails here, before it can be installed or any check runs.
        Checker.checkNonNull(callback, H7eed4a13._se_v1("").intern());
        String tag = H7eed4a13._se_v1("").intern();
        HMSLog.i(tag, H7eed4a13._se_v1("").intern());
        this.setCallback(callback);
        // Checks run in order: valid info, storage state, non-empty package name, resolvable
        // target file, usable parent directory, then free space. Each failure dispatches a single
        // code with zero progress and stops.
        if (info != null && info.isValid()) {
            String storageState = Environment.getExternalStorageState();
            if (!H7eed4a13._se_v1("").intern().equals(storageState)) {
                HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                this.dispatch(2204, 0, 0);
            } else {
                String packageName = info.packageName;
                if (TextUtils.isEmpty(packageName)) {
                    HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                    this.dispatch(2201, 0, 0);
                } else {
                    this.targetFile = UpdateProvider.getLocalFile(this.context, packageName + H7eed4a13._se_v1("").intern());
                    if (this.targetFile == null) {
                        HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                        this.dispatch(2204, 0, 0);
                    } else {
                        File parentDir = this.targetFile.getParentFile();
                        // mkdirs returns false when the directory already exists, so isDirectory
                        // accepts an existing one.
                        if (parentDir != null && (parentDir.mkdirs() || parentDir.isDirectory())) {
                            // Requires three times the package size in usable space: a 50 MB
                            // package needs 150 MB free.
                            if (parentDir.getUsableSpace() < info.size * 3) {
                                HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                                this.dispatch(2203, 0, 0);
                            } else {
                                try {
                                    // Only cancellation reaches this catch; IOExceptions are
                                    // handled inside performDownload.
                                    this.performDownload(info);
                                } catch (DownloadCancelledException cancelled) {
                                    HMSLog.w(tag, H7eed4a13._se_v1("").intern());
                                    this.dispatch(2101, 0, 0);
                                }
                            }
                        } else {
                            HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                            this.dispatch(2201, 0, 0);
                        }

                    }
                }
            }
        } else {
            HMSLog.e(tag, H7eed4a13._se_v1("").intern());
            this.dispatch(2201, 0, 0);
        }
    }

    public void performDownload(UpdateInfo info) throws DownloadCancelledException {
        String tag = H7eed4a13._se_v1("").intern();
        HMSLog.i(tag, H7eed4a13._se_v1("").intern());
        RandomAccessFileOutputStream output = null;

        try {
            String packageName = info.packageName;
            // Checked again because this method can be called without going through requestUpdate.
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, H7eed4a13._se_v1("").intern());
                this.dispatch(2201, 0, 0);
                return;
            }

            // matches compares url, size and hash, so a changed update does not reuse the old
            // progress.
            this.cache.load(this.getContext(), packageName);
            if (this.cache.matches(info.url, info.size, info.hash)) {
                // When the cache matches: a partial file resumes, a complete file with a good hash
                // succeeds without a network call, and a complete file with a bad hash is
                // downloaded again.
                if (this.cache.getReceivedBytes() != this.cache.getSize()) {
                    // Resume a partial download at the cached offset
                    output = this.createOutputStream(this.targetFile, info.size, packageName);
                    // New bytes land after the kept prefix: with 400 of 1000 bytes received,
                    // writing resumes at byte 400.
                    output.seek(this.cache.getReceivedBytes());
                } else if (FileUtil.verifyHash(info.hash, this.targetFile)) {
                    this.dispatch(2000, 0, 0);
                    return;
                } else {
                    this.cache.set(info.url, info.size, info.hash);
                    output = this.createOutputStream(this.targetFile, info.size, packageName);
                }
            } else {
                this.cache.set(info.url, info.size, info.hash);
                output = this.createOutputStream(this.targetFile, info.size, packageName);
            }

            // The cached offset and size are passed so that the downloader can fetch the rest;
            // both 200 and 206 count as a successful transfer.
            int responseCode = this.downloader.download(info.url, output, this.cache.getReceivedBytes(), this.cache.getSize(), this.context);
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                HMSLog.e(tag, H7eed4a13._se_v1("").intern() + responseCode);
                this.dispatch(2201, 0, 0);
            } else if (FileUtil.verifyHash(info.hash, this.targetFile)) {
                this.dispatch(2000, 0, 0);
            } else {
                this.dispatch(2202, 0, 0);
            }
        } catch (IOException ioException) {
            // Any IOException, including one from creating the stream or from seek, ends in 2201.
            HMSLog.e(tag, H7eed4a13._se_v1("").intern() + ioException.getMessage());
            this.dispatch(2201, 0, 0);
        } finally {
            // Runs on every path, including the early returns and a cancellation exception passing
            // up to requestUpdate.
            this.downloader.close();
            IOUtils.closeQuietly(output);
        }

    }
}
