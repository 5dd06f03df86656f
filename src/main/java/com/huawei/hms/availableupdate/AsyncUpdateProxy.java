/*
 * Wraps another Updater so that requestUpdate returns at once. The request runs on a shared
 * single-thread executor, and the callback handed to the delegate is wrapped so that its progress
 * and result calls are reposted to the main looper. Because the executor is static and
 * single-threaded, requests from all proxy instances run one after another in the order they were
 * submitted. cancel goes straight to the delegate on the caller's thread and is not queued behind
 * pending requests.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs update requests on a single background thread and posts callbacks to the main thread.
 */
public class AsyncUpdateProxy implements Updater {
    /**
     * One worker thread is shared by every instance, so a long-running request delays every
     * request submitted after it.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public final Updater delegate;

    /**
     * AsyncUpdateProxy
     *
     * @param delegate updater doing the actual work
     */
    public AsyncUpdateProxy(final Updater delegate) {
        Checker.checkNonNull(delegate, StringDecoder.decode("").intern());
        this.delegate = delegate;
    }

    public static Updater getDelegate(AsyncUpdateProxy proxy) {
        return proxy.delegate;
    }

    public static UpdateCallback wrapCallback(final UpdateCallback callback) {
        return toMainThread(callback);
    }

    public static UpdateCallback toMainThread(final UpdateCallback callback) {
        return new UpdateCallback() {
            @Override
            public void onProgress(final int status, final int rcode, final int bytesWritten, final File outputFile) {
                // A new Handler is bound to the main looper on each call, so the caller's callback
                // runs on the UI thread whichever thread reported progress; the final arguments
                // are captured and delivered later, in the order they were posted.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(status, rcode, bytesWritten, outputFile);
                    }
                });
            }

            @Override
            public void onResult(final int errcode, final UpdateInfo result) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(errcode, result);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void requestUpdate(final UpdateCallback result, final UpdateInfo data) {
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The delegate only ever receives the main-thread wrapper and never the
                        // raw callback.
                        getDelegate(AsyncUpdateProxy.this).requestUpdate(wrapCallback(result), data);
                    }
                });
    }
}
