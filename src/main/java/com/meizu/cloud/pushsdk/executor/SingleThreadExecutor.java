/*
 * Process-wide executor that runs tasks one at a time, in submission order, on one thread that
 * ThreadFactoryConfig is asked to give maximum priority. Tasks wait in an unbounded
 * LinkedBlockingQueue while that thread is busy. The single instance is created on first use
 * through the nested Holder class.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadExecutor implements Executor {
  private final ThreadPoolExecutor pool;

  private SingleThreadExecutor() {
    pool =  new ThreadPoolExecutor(
        1, 1,
        0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new ThreadFactoryConfig().setPriority(
            Thread.MAX_PRIORITY).setName(StringDecoder._se_v1("").intern()
        ).build());
  }

  public static SingleThreadExecutor getInstance() {
    // The first call initializes Holder, which builds the executor once, and every caller gets
    // that instance.
    return Holder.getInstance();
  }

  public static class Holder {
    private static SingleThreadExecutor instance = new SingleThreadExecutor();

    public static SingleThreadExecutor getInstance() {
      return instance;
    }
  }

  @Override
  public void execute(Runnable command) {
    // Queued tasks keep their submission order, and a task that throws does not stop the tasks
    // after it.
    pool.execute(command);
  }
}
