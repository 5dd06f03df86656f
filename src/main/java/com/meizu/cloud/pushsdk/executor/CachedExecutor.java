/*
 * Process-wide executor that gives each task to an idle pooled thread or to a new thread. The pool
 * keeps no core threads, has no upper bound and lets idle threads end after 60 seconds. Because a
 * SynchronousQueue holds no tasks, a submission either meets a waiting thread or creates one.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
  private final ThreadPoolExecutor pool;

  private CachedExecutor() {
    pool =  new ThreadPoolExecutor(
        0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        new ThreadFactoryConfig().setName(
            StringDecoder._se_v1("").intern()
        ).build());
  }

  public static CachedExecutor getInstance() {
    // The Holder class is initialized on the first call, and the JVM makes that thread-safe, so
    // every caller shares one instance.
    return Holder.getInstance();
  }

  public static class Holder {
    private static CachedExecutor instance = new CachedExecutor();

    public static CachedExecutor getInstance() {
      return instance;
    }
  }

  @Override
  public void execute(Runnable command) {
    // Never queues work, so tasks start at once, each on its own thread if all threads are busy.
    pool.execute(command);
  }
}
