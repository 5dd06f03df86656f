/*
 * Performs one TCP probe for a ConnectChecker's ServerAddress and records the outcome in that same
 * object. On success it stores the resolved IP with the port, the elapsed time and the finish time
 * through ServerAddress.update, then reports SUCCESS. Any exception clears the measurement and
 * reports FAILED. Callbacks are issued under the ConnectListener.class lock, and only while the
 * checker still has a listener.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.core.AddressUtil;
import com.igexin.log.BaseWorker;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class ConnectTask implements Callable<ServerAddress> {
    public final ConnectChecker checker;

    public ConnectTask(ConnectChecker connectChecker) {
        this.checker = connectChecker;
    }

    private ServerAddress connect() {
        Thread.currentThread().hashCode();
        if (ConnectChecker.executor != null) {
            ConnectChecker.executor.getActiveCount();
        }
        // If the thread was interrupted before connecting, the probe is skipped and info is left
        // untouched.
        if (Thread.currentThread().isInterrupted()) {
            return checker.info;
        }
        Socket socket = null;
        try {
            if (Thread.currentThread().isInterrupted()) {
                Thread.currentThread().getName();
                return null;
            }
            // This empty block only waits until no other thread, such as one inside setListener,
            // holds the lock before probing.
            synchronized (ConnectListener.class) {
            }
            long startTime = System.currentTimeMillis();
            // The connect target is element 1 of the parsed name, combined with the port from
            // info.
            String[] hostParts = AddressUtil.parse(checker.info.getName());
            socket = new Socket();
            // A connect that takes longer than 2500 ms throws, lands in the catch, and counts as a
            // failure.
            socket.connect(new InetSocketAddress(hostParts[1], checker.info.port), 2500);
            long timeout = System.currentTimeMillis() - startTime;
            // The elapsed time becomes the timeout used for ordering, and start plus elapsed
            // becomes the completion time. For example, start 1000 and elapsed 120 give timeout
            // 120 and timestamp 1120.
            checker.info.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + checker.info.port, timeout, startTime + timeout);
            checker.getLabel();
            BaseWorker.log(StringDecoder._se_v1("").intern() + checker.getLabel() + StringDecoder._se_v1("").intern() + checker.info.getTimeout());
            synchronized (ConnectListener.class) {
                // A task interrupted after connecting keeps the updated info but does not announce
                // success.
                if (checker.listener != null && !Thread.currentThread().isInterrupted()) {
                    checker.listener.onResult(ConnectConstants.Result.SUCCESS, checker.info);
                }
            }
        } catch (Exception e) {
            checker.getLabel();
            BaseWorker.log(StringDecoder._se_v1("").intern() + checker.getLabel() + StringDecoder._se_v1("").intern() + e.toString());
            synchronized (ConnectListener.class) {
                if (checker.listener != null) {
                    // Clearing resets the address and the measurement but keeps the fail counter.
                    checker.info.clear();
                    checker.listener.onResult(ConnectConstants.Result.FAILED, checker.info);
                }
            }
        } finally {
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            Thread.currentThread().hashCode();
            if (ConnectChecker.executor != null) {
                ConnectChecker.executor.getActiveCount();
            }
        }
        return checker.info;
    }

    @Override
    public final ServerAddress call() {
        return connect();
    }
}
