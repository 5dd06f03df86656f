/*
 * Checks whether one server address accepts a TCP connection. The check runs either asynchronously
 * on a static pool shared by all checkers, or synchronously through runCheck. ConnectTask delivers
 * results to the listener; setListener, startIfNeeded and that delivery all hold the
 * ConnectListener.class lock, so clearing the listener stops later callbacks. The pool is created
 * lazily on the first start and dropped only when exactly one xfr address is configured. info must
 * be set before getLabel is called or a task runs, since both dereference it.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectChecker {
    public boolean connecting;
    /**
     * Handle of the last submitted task. cancel clears it only after it has actually cancelled the
     * task.
     */
    public Future<?> future;
    public ServerAddress info;
    /**
     * Static and shared by all checkers. With a SynchronousQueue and at most 12 threads, a
     * thirteenth concurrent submit is rejected with RejectedExecutionException rather than queued.
     */
    public static ThreadPoolExecutor executor;

    private static final long KEEP_ALIVE_SECONDS = 60L; // threadPool MAX_IDLE_TIME
    private static final String EMPTY = "";

    public ConnectListener listener;

    private void setInfo(ServerAddress serverAddress) {
        info = serverAddress;
    }

    private void setConnecting(boolean connectValue) {
        connecting = connectValue;
    }

    private static boolean isConnecting(ConnectChecker connectChecker) {
        return connectChecker.connecting;
    }

    private static ConnectListener getListener(ConnectChecker connectChecker) {
        return connectChecker.listener;
    }

    private static ServerAddress getInfo(ConnectChecker connectChecker) {
        return connectChecker.info;
    }

    private static String labelOf(ConnectChecker connectChecker) {
        return connectChecker.getLabel();
    }

    private static void shutdownExecutor() {
        // Runs only in single-address mode. Afterwards, the next start creates a fresh pool.
        if (SDKUrlConfig.getXfrAddress().length == 1 && executor != null) {
            try {
                executor.shutdownNow();
                executor = null;
            } catch (Throwable unused) {
            }
        }
    }

    private ServerAddress currentInfo() {
        return info;
    }

    private void startIfNeeded() {
        // This is the same lock used by setListener and by result delivery, so a task is never
        // submitted after the listener was cleared.
        synchronized (ConnectListener.class) {
            if (listener != null) {
                if (executor == null) {
                    // up to 12 threads, idle ones end after 60 seconds
                    executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<>());
                }
                future = executor.submit(new ConnectTask(this));
            }
        }
    }

    private void start() {
        if (executor == null) {
            // up to 12 threads, idle ones end after 60 seconds
            executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<>());
        }
        future = executor.submit(new ConnectTask(this));
    }

    private void cancel() {
        try {
            // cancel(true) interrupts a running connect, and ConnectTask checks the interrupt flag
            // before reporting success.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
                future = null;
            }
        } catch (Exception ignored) {
        }
    }

    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Logs the label and cancels any pending or running check. Requires info to be non-null.
     */
    public final void report() {
        getLabel();
        BaseWorker.log(StringDecoder._se_v1("").intern() + getLabel() + StringDecoder._se_v1("").intern());
        cancel();
    }

    public final void setListener(ConnectListener newListener) {
        synchronized (ConnectListener.class) {
            listener = newListener;
        }
    }

    /**
     * The listener is cleared first, so a task that finishes during cancel finds no listener and
     * reports nothing.
     */
    public final void stop() {
        setListener(null);
        cancel();
    }

    /**
     * Runs the probe on the caller's thread, blocking for up to the 2500 ms connect timeout, and
     * returns the updated info.
     */
    public final ServerAddress runCheck() {
        return new ConnectTask(this).call();
    }

    /**
     * Joins the name with the measured address. The address part is null until a connect succeeds.
     */
    public final String getLabel() {
        return info.getName() + StringDecoder._se_v1("").intern() + info.address;
    }
}
