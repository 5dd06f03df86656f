/*
 * Static logging facade whose public entry points all funnel into logFormatted. That method writes
 * a timestamped line to a file-backed Logger, built lazily from the app context. Output needs
 * either the enabled flag or PushConfig's debug flag with a deadline not yet passed. The tag-based
 * helpers write to Android's Log instead, only when enabled is set. The debug and info helpers
 * also skip tags listed in ignoredTags.
 */
package com.igexin.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.device.FileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseWorker
{
  public static final String EMPTY = "";
  public static boolean enabled = false;
  /**
   * Filled in the static block; logDebug and logInfo skip these tags, while logWarn and logError
   * do not check them.
   */
  private static final List<String> ignoredTags;
  /**
   * One SimpleDateFormat per thread, since that class keeps mutable state and must not be shared
   * across threads.
   */
  private static final ThreadLocal<DateFormat> dateFormat;
  private static Logger logger = null;
  /**
   * Becomes true only once initLogger finds a context; until then every permitted call tries
   * again.
   */
  private static boolean loggerReady = false;

  static
  {
    ArrayList<String> tags = new ArrayList<>();
    ignoredTags = tags;
    tags.add(StringDecoder._se_v1("").intern());
    ignoredTags.add(StringDecoder._se_v1("").intern());
    ignoredTags.add(StringDecoder._se_v1("").intern());
    dateFormat = new ThreadLocal<DateFormat>()
    {
      @Override
      @SuppressLint({"SimpleDateFormat"})
      public final DateFormat initialValue()
      {
        return new SimpleDateFormat(StringDecoder._se_v1("").intern());
      }
    };
  }

  /**
   * Disable log
   */
  public static void disableLog()
  {
    Logger currentLogger = logger;
    if (currentLogger != null)
      currentLogger.enableLog(false);
  }

  public static void log(String message)
  {
    logFormatted(message);
  }

  public static void logMessage(String message)
  {
    logFormatted(message);
  }

  public static void logWithArgs(String format, Object... args)
  {
    logFormatted(format, args);
  }

  public static void logFormat(String format, Object... args)
  {
    logFormatted(format, args);
  }

  private static void init()
  {
  }

  private static void logDebug(String tag, String message)
  {
    if ((enabled) && (tag != null) && (!ignoredTags.contains(tag)))
      Log.d(tag, message);
  }

  private static void logError(String tag, String message)
  {
    if (enabled)
      Log.e(tag, message);
  }

  public static void logFormatted(String format, Object... args)
  {
    // Example: enabled false, debugLogEnabled true and a deadline one hour ahead lets the line
    // through; once the current time passes the deadline the call returns early.
    if ((!enabled) && ((!PushConfig.debugLogEnabled) || (PushConfig.debugLogDeadline < System.currentTimeMillis())))
      return;
    if (!loggerReady)
    {
      // Checked again under the class lock so only one thread builds the Logger.
      synchronized (BaseWorker.class)
      {
        if (!loggerReady)
          loggerReady = initLogger();
      }
    }
    if (logger != null)
    {
      // With no arguments the text is used verbatim, so a percent sign in a plain message is not
      // parsed as a format.
      String message = args.length > 0 ? String.format(format, args) : format;
      String line = dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + message;
      logger.log(line);
    }
  }

  private static void logInfo(String tag, String message)
  {
    if ((enabled) && (tag != null) && (!ignoredTags.contains(tag)))
      Log.i(tag, message);
  }

  private static void logPlain(String tag, String message)
  {
    // Passes only the tag as the format, so the message argument does not appear in the output.
    logFormatted(tag, new Object[0]);
  }

  private static void logWarn(String tag, String message)
  {
    if (enabled)
      Log.w(tag, message);
  }

  private static boolean initLogger()
  {
    Context context = PushContext.appContext;
    // Falls back to InvokeUtil's lookup when PushContext has no context yet.
    if (context == null)
      context = InvokeUtil.findAppContext();
    if (context != null)
    {
      // Log path is the external directory, then the package name, then a fixed suffix.
      logger = new Logger.Builder().setPath(FileStore.getExternalDirPath(context) + context.getPackageName() + StringDecoder._se_v1("").intern()).enableLog(true).build();
      return true;
    }
    return false;
  }
}
