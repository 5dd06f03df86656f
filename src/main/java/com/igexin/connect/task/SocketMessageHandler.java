/*
 * Runs connection control messages on the thread of the given Looper. Each Message's what code is
 * turned, through lookup tables, into a case that forwards to the ConnectionDispatcher singleton:
 * starting a connect, attaching a socket, shutting down, handling a wake, or resetting the
 * session.
 */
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
         case 1:
            ConnectionDispatcher.getInstance().startConnect();
            return;
         case 3:
            // obj must hold a Socket, or the cast fails and the message is dropped.
            ConnectionDispatcher.getInstance().attachSocket((Socket) message.obj);
            return;
         case 4:
            ConnectionDispatcher.getInstance().tryShutdown();
            return;
         case 5:
            ConnectionDispatcher.getInstance().handleWake();
            return;
         case 6:
            ConnectionDispatcher.getInstance();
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
