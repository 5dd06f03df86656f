/*
 * Main-looper Handler and ServiceConnection that relays log lines from the push service to the
 * host app's logger. init hands the user logger to the sink, replays buffered lines and binds to
 * the service. Once connected, it sends a what=1 request carrying its own Messenger as replyTo.
 * The service answers with what=2 messages whose string payload is split on a separator and
 * written to the sink line by line. SingletonHolder holds the single instance.
 */
package com.igexin.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.PushContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogServiceClient extends Handler
  implements ServiceConnection
{
  private Messenger replyMessenger;
  private Messenger serviceMessenger;
  private static final String EMPTY_TAG = "";
  public static final String EMPTY = "";
  /**
   * Defaults to UserLogBuffer, so lines that arrive before a user logger is set are held back
   * rather than lost.
   */
  public UserLogSink logger = new UserLogBuffer();

  private LogServiceClient()
  {
    super(Looper.getMainLooper());
  }

  /**
   * Public route to the private constructor, used by SingletonHolder; the byte is ignored.
   */
  public LogServiceClient(byte unused)
  {
    this();
  }

  public static LogServiceClient getInstance()
  {
    return LogServiceClient.SingletonHolder.getInstance();
  }

  private void init(Context context, IUserLoggerInterface userLogger)
  {
    // Without a user logger nothing is bound; the method only writes an info line to Log.
    if (userLogger == null)
    {
      Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      return;
    }
    Context appContext = context.getApplicationContext();
    bind(appContext);
    this.logger.setLogger(userLogger);
    // Replays buffered lines before the version line, keeping their order.
    this.logger.flush();
    log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(appContext));
  }

  public final void bind(Context context)
  {
    BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
    try
    {
      // The service class comes from PushContext's getPushSwitchMode; any failure here goes to
      // Log.e and is not rethrown.
      Class<?> serviceClass = PushContext.Holder.getInstance().getPushSwitchMode(context);
      Intent intent = new Intent(context, serviceClass);
      intent.setType(StringDecoder._se_v1("").intern());
      // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not running.
      context.bindService(intent, this, 1);
      return;
    }
    catch (Exception exception)
    {
      String message = StringDecoder._se_v1("").intern() + exception.toString();
      Log.e(StringDecoder._se_v1("").intern(), message);
    }
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Messages with any other what code are ignored.
    if (message.what == 2)
    {
      String text = message.getData().getString(StringDecoder._se_v1("").intern());
      if (TextUtils.isEmpty(text))
        return;
      String separator = StringDecoder._se_v1("").intern();
      // A payload holding the separator is written as separate lines; an empty or missing payload
      // is dropped above.
      if (text.contains(separator))
      {
        for (String line : text.split(separator))
          this.logger.write(line);
        return;
      }
      this.logger.write(text);
    }
  }

  public final void log(String message)
  {
    UserLogSink sink = this.logger;
    if (sink != null)
      sink.write(message);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
    try
    {
      this.serviceMessenger = new Messenger(binder);
      // The reply Messenger is created once and reused across reconnects.
      if (this.replyMessenger == null)
        this.replyMessenger = new Messenger(this);
      Message request = Message.obtain();
      request.replyTo = this.replyMessenger;
      request.what = 1;
      this.serviceMessenger.send(request);
      return;
    }
    catch (Exception exception)
    {
      // A failed send is reported through the sink rather than thrown.
      String error = StringDecoder._se_v1("").intern() + exception;
      log(error);
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    // Only the service side is dropped; the reply Messenger stays for the next connection.
    this.serviceMessenger = null;
  }

  public static final class SingletonHolder
  {
    /**
     * Holder idiom: built when getInstance first loads this class, and class initialisation makes
     * that single construction thread-safe.
     */
    private static final LogServiceClient INSTANCE = new LogServiceClient((byte) 0);

    private SingletonHolder()
    {
    }

    public static LogServiceClient getInstance()
    {
      return INSTANCE;
    }
  }
}
