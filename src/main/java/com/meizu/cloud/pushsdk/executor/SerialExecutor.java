/*
 * Process-wide executor that runs submitted tasks one at a time, in submission order, on a single
 * pooled thread. The unbounded LinkedBlockingQueue holds tasks while that thread is busy, so
 * execute() does not reject for lack of room.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
  private final ThreadPoolExecutor pool;

  private SerialExecutor() {
    pool = new ThreadPoolExecutor(
        1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new ThreadFactoryConfig().setName(StringDecoder._se_v1("").intern()
        ).build());
  }

  public static SerialExecutor getInstance() {
    // Holder initialization on the first call creates the one shared instance.
    return Holder.getInstance();
  }

  public static class Holder {
    private static SerialExecutor instance = new SerialExecutor();

    public static SerialExecutor getInstance() {
      return instance;
    }
  }

  @Override
  public void execute(Runnable command) {
    // If a task throws, the pool replaces its worker thread, and the queued tasks still run.
    pool.execute(command);
  }
}
