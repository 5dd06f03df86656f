/*
 * UserLogSink that writes straight to the user logger once one is set. Until then it keeps
 * messages in a StringBuffer capped near 5120 characters. The next write or flush after setLogger
 * replays the buffered text, split on the separator, with a prefix on each line.
 */
package com.igexin.log.user;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class UserLogBuffer
  implements UserLogSink
{
  private IUserLoggerInterface userLogger;
  private final StringBuffer buffer = new StringBuffer();
  public static final String EMPTY = "";

  /**
   * The else branch calls userLogger without a null check, so callers must only call this after
   * confirming a logger is set, as flush and write do.
   */
  private void flushBuffer()
  {
    if (this.buffer.length() > 0)
    {
      String text = this.buffer.toString();
      String separator = StringDecoder._se_v1("").intern();
      boolean multiLine = text.contains(separator);
      String prefix = StringDecoder._se_v1("").intern();
      if (multiLine)
      {
        for (String line : this.buffer.toString().split(separator))
        {
          IUserLoggerInterface target = this.userLogger;
          if (target != null)
            target.log(prefix.concat(String.valueOf(line)));
        }
      }
      else
        this.userLogger.log(prefix + this.buffer.toString());
      // Emptied after replay so the same lines are not sent twice.
      this.buffer.setLength(0);
    }
  }

  @Override
  public final void appendPending(String message)
  {
    // Example: 5000 buffered plus a 100-character message gives 5100, under 5120, so it is
    // appended; a 130-character message would not fit.
    if (this.buffer.length() + message.length() < 5120)
    {
      this.buffer.append(message).append(StringDecoder._se_v1("").intern());
      return;
    }
    // When a message does not fit, a marker pair is appended only while the buffer is 4986 to 5120
    // characters long; otherwise the message is dropped without trace.
    if ((this.buffer.length() <= 5120) && (this.buffer.length() + 135 > 5120))
      this.buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
  }

  @Override
  public final void flush()
  {
    if (this.userLogger != null)
      flushBuffer();
  }

  @Override
  public final void setLogger(IUserLoggerInterface logger)
  {
    // A null logger is ignored, keeping any earlier one.
    if (logger != null)
      this.userLogger = logger;
  }

  @Override
  public final void write(String message)
  {
    if (this.userLogger != null)
    {
      // Pending lines go out first so the output stays in arrival order.
      flushBuffer();
      this.userLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(message)));
      return;
    }
    appendPending(message);
  }
}
