package com.igexin.push.core;

import android.os.Handler;
import android.os.Looper;

import com.igexin.codec.ChainNode;
import com.igexin.connect.task.SocketMessageHandler;
import com.igexin.push.connection.PushController;
import com.igexin.push.db.DbHelper;

/**
 * The running session of the SDK: its database, the id the server gave it, the handler of the connection's
 * messages, the codec chain and the packet sender. {@code instance}, {@code sessionState}, {@code sessionHolder}
 * and {@code Holder} all name the one session.
 */
public class ClientSession {
    public static final ClientSession instance = new ClientSession();
    public static final ClientSession sessionState = instance;
    public static final Holder sessionHolder = new Holder();

    public DbHelper dbHelper;
    /** The connection's messages run on the app's main thread (none outside an app's process). */
    public final Handler handler =
            Looper.getMainLooper() == null ? null : new SocketMessageHandler(Looper.getMainLooper());
    /** The codec chain of the connection: frames at the socket, packets at the other end. */
    public ChainNode codec;
    public final PushController packetSender = new PushController();

    public static class Holder {
        public static ClientSession getInstance() {
            return instance;
        }

        public static ClientSession get() {
            return instance;
        }
    }

    public static String getSessionId() {
        return PushConfig.sessionId == 0L ? null : String.valueOf(PushConfig.sessionId);
    }

    /** The SDK has started; a start that the app asked for also turns push on and logs in. */
    public static void a(boolean byApp) {
        PushConfig.sdkStarted = true;
        if (byApp) {
            PushConfig.pushEnabled = true;
            PushConfig.loggedIn = true;
        }
    }

    /** A new connection starts unauthenticated. */
    public void reset() {
        PushConfig.authenticated = false;
    }
}
