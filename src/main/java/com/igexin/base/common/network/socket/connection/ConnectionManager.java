/*
 * Singleton that restarts the socket connection. restart calls ConnectionDispatcher.closeAll
 * first, then queues a one-off task on TaskExecutor. That task asks the dispatcher to reconnect
 * after the delay from the client's retry policy, so closing always comes before the reconnect is
 * scheduled.
 */
package com.igexin.base.common.network.socket.connection;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.push.task.ClientState;
import com.igexin.push.task.DelayProvider;
import com.igexin.scheduler.ScheduledTask;

import java.util.concurrent.TimeUnit;

/** The connection control's name for restarting the socket connection (ConnectionDispatcher). */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    /**
     * Type tag of the reconnect task, distinct from the -2038 that ConnectTask uses.
     */
    private static final int RECONNECT_TYPE = -2039;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** Closes the connection and connects again after the back-off's delay. */
    public void restart() {
        ConnectionDispatcher.getInstance().closeAll();
        // The policy is read again on each restart, and nextDelay is asked once per restart.
        DelayProvider policy = ClientState.Holder.get().retryPolicy;
        ScheduledTask reconnect = new ScheduledTask(RECONNECT_TYPE) {
            @Override
            public void execute() {
                ConnectionDispatcher.getInstance().scheduleReconnect();
            }
        };
        // With no retry policy the reconnect runs without delay; otherwise it waits the
        // milliseconds nextDelay returns.
        reconnect.setDelay(policy == null ? 0L : policy.nextDelay(), TimeUnit.MILLISECONDS);
        TaskExecutor.getInstance().enqueue(reconnect, false);
    }
}
