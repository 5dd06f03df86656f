package com.igexin.connect.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.ClientSession;
import com.igexin.push.dispatch.ActionDispatcher;

import java.net.Socket;

public final class SocketMessageHandler extends Handler {
   public SocketMessageHandler(Looper looper) {
      super(looper);
   }

   @Override
   public final void handleMessage(Message message) {
      try {
         // maps the message's type to the case handling it
         switch (MessageSwitchMap.CASES[MessageType.indexes()[message.what] - 1]) {
         case 1: {
            ConnectionManager manager = ConnectionManager.getInstance();
            Socket socket = manager.socket;
            boolean connected;
            if (socket != null && !socket.isClosed()) {
               connected = true;
            } else {
               connected = false;
            }

            if (!connected && manager.connectTask == null) {
               BaseWorker.log(StringDecoder.decode("").intern());
               manager.connectTask = new ConnectTask(new ConnectionManager.TaskListener(manager));
               TaskExecutor.getInstance().enqueue(manager.connectTask, true);
               return;
            }

            BaseWorker.log((new StringBuilder(StringDecoder.decode("").intern())).append(connected).append(StringDecoder.decode("").intern()).append(manager.connectTask).toString());
            return;
         }
         case 3:
            ConnectionManager.getInstance().onConnected((Socket) message.obj);
            return;
         case 4: {
            ConnectionManager manager = ConnectionManager.getInstance();
            if (manager.isActive() && !manager.stopped) {
               manager.reset();
               manager.stopped = true;
            }

            return;
         }
         case 5: {
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.refresh();
            if (manager.connectTask == null && manager.pending == null && manager.session == null || manager.isActive()) {
               manager.reset();
               return;
            }

            manager.retry();
            return;
         }
         case 6:
            ConnectionManager.getInstance();
            ClientSession.sessionState.reset();
            ActionDispatcher.dispatchAction(MessageType.DEFAULT);
            break;
         default:
            break;
         }
      } catch (Throwable e) {
         // failures while handling a message are ignored
      }
   }
}
