/*
 * Downloads one file over HTTPS in the background, writes it under the app's storage directory,
 * and reports progress and outcome through a Handler that turns status codes into intents for
 * EventDispatcher. doInBackground registers the task with TaskManager, downloadFile opens the
 * output file, and writeResponse connects, copies the body, and checks it against the expected
 * size and SHA-256. The finally block of writeResponse always unregisters the task and
 * disconnects. Cancelling runs deletePartialFile on a separate thread, which shares the connection
 * and cancelRequested fields with the download thread.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.app.context.AppContext;
import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.base.common.log.core.impl.Logger2;
import com.huawei.updatesdk.lookup.IoUtils2;
import com.huawei.updatesdk.service.event.EventDispatcher;
import com.huawei.updatesdk.service.runtime.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {

    private DownloadRequest request;

    private String url;
    private boolean cancelRequested = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * task, so handleMessage runs on that thread rather than on the download thread.
     */
    private Handler handler = new MessageHandler();

    public static class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The status code is in msg.what: 2 is progress, 4 is verified completion, 3 and 5 are
            // the cancel and failure codes chosen in writeResponse. Any other code is ignored.
            if (msg.obj instanceof DownloadRequest) {
                DownloadRequest info = (DownloadRequest) msg.obj;
                Intent intent = new Intent();
                SafeIntent2 safeIntent = SafeIntent2.of(intent);
                switch (msg.what) {
                    // canceled or failed
                    case 3:
                    case 5:
                        break;
                    // finished and verified
                    case 4:
                        // The directory-clearing call receives the download path with a suffix
                        // appended and the name carried in the message, then falls through to the
                        // status broadcast below.
                        DownloadUtils.clearDirectory(AppContext.getInstance().getContext(), getDownloadPath() + StringDecoder._se_v1("").intern(), info.getName());
                        break;
                    // progress
                    case 2:
                        // Progress reports go through notifyStateOne with total and downloaded
                        // sizes and return early, so they never reach the status-code broadcast.
                        long total = info.getTotalSize();
                        intent.putExtra(StringDecoder._se_v1("").intern(), total);
                        long downloadSoFar = info.getDownloadedSize();
                        intent.putExtra(StringDecoder._se_v1("").intern(), downloadSoFar);
                        EventDispatcher.getInstance().notifyStateOne(safeIntent);
                        return;
                    default:
                        return;
                }
                // Only codes 3, 4 and 5 get here. The numeric code is placed in a Bundle and sent
                // through notifyStateZero.
                Bundle bundle = new Bundle();
                bundle.putInt(StringDecoder._se_v1("").intern(), msg.what);
                intent.putExtras(bundle);
                EventDispatcher.getInstance().notifyStateZero(safeIntent);
            }
        }
    }

    private HttpsURLConnection connection;

    public DownloadTask(DownloadRequest info) {
        request = info;
        // url is taken from the request's name, not its getUrl(), and is the file name sent with
        // every status message. It stays null when the name is empty.
        if (!TextUtils.isEmpty(info.getName())) {
            url = info.getName();
        }
    }

    /**
     * The first argument is stored as the downloaded size. A fresh DownloadRequest is built for
     * each message, so the handler never sees the live request. Messages are dropped once
     * detachHandler has cleared the handler.
     */
    private void notifyStatus(int status, long totalSize, String fileName, int downloadStatusCode) {
        DownloadRequest info = new DownloadRequest();
        info.setDownloadedSize(status);
        info.setTotalSize(totalSize);
        info.setName(fileName);
        if (null == handler) {
            return;
        }
        Message msg = handler.obtainMessage(downloadStatusCode, info);
        handler.sendMessage(msg);
    }

    private void downloadFile(DownloadRequest info, String outputPath) {
        final String errormsg = StringDecoder._se_v1("").intern();
        final String loggertag = StringDecoder._se_v1("").intern();
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        final String filepath = outputPath + StringDecoder._se_v1("").intern();
        final File file = new File(filepath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // On any unsuccessful write, the whole download directory is deleted
            // (createDownloadDir recreates it first if it is missing), so no partial file remains.
            if (!writeResponse(info, fos, filepath)) {
                File parent = new File(createDownloadDir());
                IoUtils2.deleteRecursively((parent));
            }
        } catch (FileNotFoundException e) {
            Logger2.warn(loggertag, StringDecoder._se_v1("").intern()
                    + e.toString());
        } catch (Exception e) {
            Logger2.warn(loggertag, StringDecoder._se_v1("").intern()
                    + e.toString());
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger2.warn(loggertag, errormsg);
                }
            }
        }
    }

    private void closeQuietly(InputStream closeable, OutputStream outStream) {

        final String loggertag = StringDecoder._se_v1("").intern();
        final String errormsg = StringDecoder._se_v1("").intern();
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger2.warn(loggertag, errormsg + e.toString());
        }

        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
            Logger2.warn(loggertag, errormsg + e.toString());
        }
    }

    private boolean writeResponse(DownloadRequest info, OutputStream out, String filename) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean ret = false;
        // -1 and 0 are only reported if the connection or the response code fails before the
        // expected size is read.
        long totalSize = -1;
        int downloadedSize = 0;
        try {
            connection = HttpConnector.getInstance().openConnection(info.getUrl());
            if (null != connection) {
                connection.connect();
                int status = connection.getResponseCode();
                if (HttpURLConnection.HTTP_OK == status || HttpURLConnection.HTTP_PARTIAL == status) {
                    // The expected size comes from the request, not from the response headers, so
                    // completion is judged against what the caller declared.
                    totalSize = info.getTotalSize();
                    bis = new BufferedInputStream(connection.getInputStream(), 8192);
                    bos = new BufferedOutputStream(out, 8192);
                    byte[] buffer = new byte[8192];
                    int len = 0;
                    // Starting at 0 makes the first chunk trigger a report. Math.abs keeps
                    // reporting going if the clock moves backwards.
                    long oldTime = 0;

                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        downloadedSize = downloadedSize + len;
                        // report progress at most once a second
                        if (Math.abs((System.currentTimeMillis() - oldTime)) > 1000) {
                            oldTime = System.currentTimeMillis();
                            // 校验
                            if (downloadedSize != totalSize) {
                                notifyStatus(downloadedSize, totalSize, url, 2);
                            }
                        }
                    }
                    // Streams are closed before hashing so buffered bytes are flushed to the file.
                    // Nulling them turns the second closeQuietly in finally into a no-op.
                    closeQuietly(bis, bos);
                    bis = null;
                    bos = null;

                    // Success needs all three: byte count equal to a positive expected size, a
                    // non-empty expected SHA-256, and a case-insensitive match with the file
                    // digest. A size of 0, or a missing hash, always fails.
                    if (downloadedSize == totalSize && totalSize > 0) {
                        if (TextUtils.isEmpty(info.getSha256())
                                || !info.getSha256().equalsIgnoreCase(
                                                IoUtils2.fileDigest(filename,
                                                                StringDecoder._se_v1("").intern()))) {
                            ret = false;
                        } else {
                            ret = true;
                        }
                    }
                    if (ret) {
                        notifyStatus(downloadedSize, totalSize, url, 4);
                    }
                } else { // 获取服务器应答错误
                    ret = false;
                }
            } else { // 获取连接失败
                ret = false;

            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder._se_v1("")
                    .intern(), StringDecoder._se_v1("").intern()
                    + e.toString());
        } finally {
            // Every failure path, including exceptions, reports code 3 if cancellation was
            // requested and code 5 otherwise. A success has already sent code 4.
            if (!ret) {
                notifyStatus(downloadedSize, totalSize, url, cancelRequested ? 3 : 5);
            }
            closeQuietly(bis, bos);
            // Unregistering and disconnecting happen on every exit, pairing with
            // TaskManager.addTask in doInBackground.
            TaskManager.getTasks().remove(this);
            disconnect();
        }
        return ret;
    }

    public static boolean setCancelRequested(DownloadTask downloadTask, boolean requested) {
        downloadTask.cancelRequested = requested;
        // Returns its argument unchanged.
        return requested;
    }

    public static HttpsURLConnection getConnection(DownloadTask downloadTask) {

        return downloadTask.connection;
    }

    public static String getDownloadPath() {
        return createDownloadDir();
    }

    private void disconnect() {
        if (null != connection) {
            connection.disconnect();
        }
    }
    
    private static String createDownloadDir() {
        // Returns an empty string when no storage path is set or the directory cannot be created.
        // An existing directory is reused.
        String path = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        path = path + StringDecoder._se_v1("").intern();
        final File confDir = new File(path);
        if (!confDir.exists() && !confDir.mkdirs()) {
            return "";
        }
        return path;
    }

    @Override
    public Void doInBackground(Void... params) {
        TaskManager.addTask(this);
        downloadFile(request, createDownloadDir());
        return null;
    }

    /**
     * 取消下载时 清理数据
     */
    public void deletePartialFile() {
        // Runs on a new thread, so the disconnect and recursive delete do not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getConnection(DownloadTask.this) != null) {
                    // The flag is set before disconnecting, so if the interrupted read then fails,
                    // writeResponse reports code 3 instead of 5.
                    setCancelRequested(DownloadTask.this, true);
                    getConnection(DownloadTask.this).disconnect();
                }
                // Deletes the whole download directory, not just this task's file, and does so
                // even when no connection was opened.
                IoUtils2.deleteRecursively(new File(getDownloadPath()));
            }
        }).start();
    }

    public void detachHandler() {
        // After this, notifyStatus silently discards every progress and status update.
        handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // AsyncTask calls onCancelled on the main thread after cancel(), and the cleanup is handed
        // off from there.
        deletePartialFile();
    }
}
