/*
 * Drains the process-wide SendQueue on its own thread. While the queue is empty it waits on the
 * queue's condition, then polls one entry, runs its payload through the encoder chain, and writes
 * and flushes the bytes to the socket writer's stream. The loop stops when running is cleared, the
 * thread is interrupted or finished is set. Any throwable also stops it and records ERROR with the
 * exception text, unless the task was already canceled. cancel wakes a blocked loop, and finish
 * reports the outcome to the listener and then drops it.
 */
package com.igexin.connect.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.codec.ChainNode;
import com.igexin.kit.common.net.connect.task.listener.TaskListener;

public final class SendTask extends AbstractTask
{
  private static final String EMPTY_STRING = "";
  /**
   * Command id handed to the superclass; getTaskId returns the same literal.
   */
  public static final int CMD_ID = -2036;
  public ChainNode encoder;
  public SocketWriter writer;
  /**
   * Listener told of each entry before it is sent and of the final outcome in finish.
   */
  public TaskListener callback;

  public SendTask(SocketWriter socketWriter, ChainNode chainNode)
  {
    super(CMD_ID, chainNode);
    this.encoder = chainNode;
    this.writer = socketWriter;
  }

  private void setCallback(TaskListener listener)
  {
    this.callback = listener;
  }

  @Override
  public final void finish()
  {
    super.finish();
    BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
    if (this.callback != null)
    {
      // In ERROR, onError fires only when a message was recorded, so an ERROR with an empty
      // message notifies nothing; any other state, CANCELED included, gets onComplete.
      if (this.state == TaskState.ERROR)
      {
        if (!TextUtils.isEmpty(this.errorMessage))
          this.callback.onError(new Exception(this.errorMessage));
      }
      else
        this.callback.onComplete();
    }
    // Cleared so a repeated finish reports nothing.
    this.callback = null;
  }

  @Override
  public final int getTaskId()
  {
    return -2036;
  }

  // Takes entries from the shared send queue and writes their encoded bytes until stopped.
  @Override
  public final void run()
  {
    super.run();
    Thread currentThread = Thread.currentThread();
    String prefix = StringDecoder._se_v1("").intern();
    BaseWorker.logFormatted(prefix + currentThread + StringDecoder._se_v1("").intern());
    SendQueue sendQueue = SendQueue.getInstance();
    while ((this.running) && (!currentThread.isInterrupted()) && (!this.finished))
    {
      try
      {
        sendQueue.lock.lock();
        // After cancel's signalAll on an empty queue, poll returns null, nothing is sent and the
        // loop test sees running false and exits.
        if ((sendQueue.queue.isEmpty()) && (this.running))
          sendQueue.notEmpty.await();
        SendEntry entry = sendQueue.queue.poll();
        if ((entry != null) && (this.running) && (this.writer != null) && (this.running))
        {
          this.state = TaskState.RUNNING;
          if ((this.callback != null) && (this.running))
            this.callback.onSend(entry);
          Object payload = entry.payload;
          if (payload != null)
          {
            SocketWriter socketWriter = this.writer;
            // The encoder chain must return a byte array; any other result throws
            // ClassCastException, which the catch below records as ERROR.
            byte[] bytes = (byte[])this.encoder.process(null, payload);
            socketWriter.output.write(bytes, 0, bytes.length);
            socketWriter.output.flush();
          }
          if (entry.payload != null)
            BaseWorker.logFormatted(prefix + entry.payload.getClass().getName() + StringDecoder._se_v1("").intern());
        }
      }
      catch (Throwable throwable)
      {
        // Every failure ends the loop, including InterruptedException from await and write errors.
        this.running = false;
        if (this.state != TaskState.CANCELED)
        {
          this.state = TaskState.ERROR;
          this.errorMessage = throwable.toString();
        }
      }
      finally
      {
        // If lock() itself had thrown, unlock raises IllegalMonitorStateException, which is
        // swallowed here.
        try
        {
          sendQueue.lock.unlock();
        }
        catch (Exception ignored)
        {
        }
      }
    }
    this.finished = true;
    BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
  }

  @Override
  public final void cancel()
  {
    this.running = false;
    this.state = TaskState.CANCELED;
    SendQueue sendQueue = SendQueue.getInstance();
    try
    {
      // Once run has finished the lock is skipped; the unlock in finally then fails on an unheld
      // lock and is ignored.
      if (!this.finished)
      {
        sendQueue.lock.lock();
        sendQueue.notEmpty.signalAll();
      }
    }
    catch (Exception exception)
    {
      return;
    }
    finally
    {
      try
      {
        sendQueue.lock.unlock();
      }
      catch (Exception ignored)
      {
      }
    }
  }
}
