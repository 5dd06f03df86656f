/*
 * Reacts to broadcasts on a background runnable handed to W.c(). On the action held in
 * CONNECTIVITY_CHANGE it records the new network status and passes the old and new values to every
 * registered listener. On the notification manager's intent-filter action it reads an int extra
 * and either drives the notification's download task or shows the notification fragment. addTask
 * registers a listener under the task's download URL in the static map, and the stop branch
 * removes it again, so netStatus and netListeners are state shared by both paths.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    /**
     * Keyed by download URL, so a second addTask for the same URL replaces the earlier entry; 3 is
     * only the initial capacity.
     */
    public static ConcurrentHashMap<String, d> netListeners = new ConcurrentHashMap<>(3);
    /**
     * Last observed network status, overwritten on each connectivity broadcast after its old value
     * is read.
     */
    public static int netStatus = 0;
    public static String CONNECTIVITY_CHANGE = StringDecoder.decode("").intern();


    /**
     * Refreshes netStatus before registering, so the next connectivity broadcast compares against
     * the status at registration time.
     */
    public static synchronized void addTask(DownloadTask downloadTask) {
        netStatus = com.tencent.bugly.beta.global.a.a(e.b.v);
        NetNotifyDialog netNotifyDialog = new NetNotifyDialog();
        netNotifyDialog.task = downloadTask;
        netListeners.put(downloadTask.getDownloadUrl(), new d(2, downloadTask, false, netNotifyDialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // The work runs inside the posted runnable, so the method's synchronized guards only the
        // posting, not the listener calls.
        W.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    // A broadcast with no action throws here; the catch below handles it.
                    if (intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                        // The old value is kept before overwriting so each listener receives the
                        // transition, not just the new state.
                        int previousStatus = BetaReceiver.netStatus;
                        BetaReceiver.netStatus = com.tencent.bugly.beta.global.a.a(context);
                        for (d listener : BetaReceiver.netListeners.values()) {
                            listener.a(previousStatus, BetaReceiver.netStatus);
                        }
                    } else if (intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        String extraKey = StringDecoder.decode("").intern();
                        // A missing extra yields -1 and falls to the default branch, which only
                        // logs.
                        int intExtra = intent.getIntExtra(extraKey, -1);
                        switch (intExtra) {
                            case 1:
                                DownloadTask downloadTask = BetaNotifyManager.instance.task;
                                if (downloadTask != null) {
                                    // Statuses 0, 3, 4 and 5 take the download path; 1 passes the
                                    // saved file and expected MD5 to global.a.a; 2 unregisters and
                                    // stops.
                                    switch (downloadTask.getStatus()) {
                                        case 0:
                                        case 3:
                                        case 4:
                                        case 5:
                                            // Reuse an already downloaded file when its checksum matches, otherwise (re)start the download
                                            boolean handled = false;
                                            File saveFile = downloadTask.getSaveFile();
                                            if (saveFile != null && saveFile.exists()) {
                                                String saveFileName = saveFile.getName();
                                                if (saveFileName.endsWith(StringDecoder.decode("").intern())) {
                                                    String fileMd5 = ca.a(saveFile, StringDecoder.decode("").intern());
                                                    // The expected MD5 is upper-cased before comparing;
                                                    // an empty expected value or a mismatch restarts the
                                                    // download, and only a match reuses the file.
                                                    if (TextUtils.isEmpty(downloadTask.getMD5()) || !TextUtils.equals(downloadTask.getMD5().toUpperCase(), fileMd5)) {
                                                        BetaReceiver.addTask(downloadTask);
                                                        downloadTask.download();
                                                        handled = true;
                                                    } else {
                                                        com.tencent.bugly.beta.global.a.a(e.b.v, downloadTask.getSaveFile(), downloadTask.getMD5());
                                                        handled = true;
                                                    }
                                                }
                                            }
                                            // Reached when there is no saved file or its name
                                            // lacks the required suffix.
                                            if (!handled) {
                                                BetaReceiver.addTask(downloadTask);
                                                downloadTask.download();
                                                break;
                                            }
                                            break;
                                        case 1:
                                            com.tencent.bugly.beta.global.a.a(e.b.v, downloadTask.getSaveFile(), downloadTask.getMD5());
                                            break;
                                        case 2:
                                            // Removing the listener first means later connectivity
                                            // changes no longer reach the stopped task.
                                            BetaReceiver.netListeners.remove(downloadTask.getDownloadUrl());
                                            downloadTask.stop();
                                            break;
                                    }
                                    // The dialog button is refreshed only when e_3 is null and a
                                    // dialog instance exists.
                                    if (com.tencent.bugly.beta.upgrade.d.a_4.e_3 != null || UpgradeDialog.instance == null) {
                                        return;
                                    }
                                    UpgradeDialog.instance.updateBtn(downloadTask);
                                    return;
                                }
                                return;
                            case 2:
                                UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                                return;
                            default:
                                String logMessage = StringDecoder.decode("").intern();
                                Log.v("", logMessage);
                                return;
                        }
                    }
                } catch (Exception e) {
                    // X.a decides whether the exception is dropped silently; otherwise its stack
                    // trace is printed.
                    if (X.a(e)) {
                        return;
                    }
                    e.printStackTrace();
                }
            }
        });
    }
}
