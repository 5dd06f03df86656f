/*
 * Opens one TCP connection to the address taken from the push URL config and reports the result to
 * a ConnectListener when the task finishes. connect() parses the address into a host and port and
 * opens a socket with a 10-second timeout. It records SUCCESS or FAILED in the shared state field,
 * unless a cancel has already set CANCELLED. onFinish() then picks at most one listener callback
 * based on that state and drops the listener.
 */
package com.igexin.connect.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.task.AddressParser;
import com.igexin.base.core.task.net.connect.callback.ConnectListener;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.XfrManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends AbstractTask {
   public static final int TASK_TYPE = -2037;
   private static final String EMPTY_STRING = "";
   private static final int CONNECT_TIMEOUT_MS = 10000;
   private ConnectListener listener;
   private Socket socket;

   public ConnectTask(ConnectListener listener) {
      super(TASK_TYPE, null);
      this.listener = listener;
   }

   @Override
   public final void onFinish() {
      super.onFinish();
      BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
      if (this.listener != null) {
         // A cancel always wins over a result, because connect() never overwrites CANCELLED.
         if (this.state == State.CANCELLED) {
            this.listener.onCancel();
         } else if (this.state == State.FAILED) {
            // A failure whose message is empty gets no callback at all.
            if (!TextUtils.isEmpty(this.errorMessage)) {
               this.listener.onError(new Exception(this.errorMessage));
            }
         } else if (this.state == State.SUCCESS && this.socket != null) {
            this.listener.onConnected(this.socket);
         }
      }

      // Cleared after reporting, so a later onFinish call makes no callback.
      this.listener = null;
   }

   @Override
   public final void connect() {
      super.connect();
      // The current address is reset before each attempt.
      XfrManager.getInstance().getCurrentAddress().reset();
      String connectAddress = SDKUrlConfig.getConnectAddress();

      String host;
      int port;
      try {
         // The host and port come from indexes 1 and 2 of the parsed parts. A parse error or a
         // non-numeric port is logged and rethrown, so no socket is created.
         String[] parts = AddressParser.parseAddress(connectAddress);
         host = parts[1];
         port = Integer.parseInt(parts[2]);
      } catch (Exception e) {
         BaseWorker.log((new StringBuilder(StringDecoder.decode("").intern())).append(e.toString()).toString());
         throw e;
      }

      BaseWorker.log((new StringBuilder(StringDecoder.decode("").intern())).append(connectAddress).append(StringDecoder.decode("").intern()).toString());
      // The listener is reset before a new socket is opened.
      if (this.listener != null) {
         this.listener.reset();
      }

      this.socket = new Socket();

      try {
         this.socket.connect(new InetSocketAddress(host, port), 10000);
         BaseWorker.log((new StringBuilder(StringDecoder.decode("").intern())).append(connectAddress).append(StringDecoder.decode("").intern()).toString());
         this.socket.getLocalAddress();
         this.socket.getLocalPort();
         BaseWorker.log((new StringBuilder(StringDecoder.decode("").intern())).append(this.socket.getLocalAddress()).append(StringDecoder.decode("").intern()).append(this.socket.getLocalPort()).toString());
         // If a cancel arrives during the blocking connect, the state stays CANCELLED, so onFinish
         // does not hand over the opened socket.
         if (this.state != State.CANCELLED) {
            this.state = State.SUCCESS;
         }
      } catch (Exception e) {
         if (this.state != State.CANCELLED) {
            this.state = State.FAILED;
            this.errorMessage = e.toString();
         }
      }

      // Set in both the success and failure paths, which marks the task done.
      this.finished = true;
   }

   @Override
   public final int getTaskType() {
      return TASK_TYPE;
   }

   @Override
   public final void onCancel() {
      this.state = State.CANCELLED;
   }
}
