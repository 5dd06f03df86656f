/*
 * Runs transcoding jobs on a shared fixed-size thread pool and reports each outcome through a
 * listener on a caller-chosen Handler. getInstance lazily creates one process-wide instance.
 * transcode submits a task that runs a Transcoder, relays its progress, and maps the result to
 * onCompleted(0), onCompleted(1) for a validation rejection, onCanceled for an interruption, or
 * onFailed. Listener calls from the task go through HandlerProgressListener, so they arrive on the
 * handler's thread rather than a pool thread.
 */
package unnamed;

import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import com.otaliastudios.transcoder.internal.ValidatorException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TranscodeExecutor
{
    public static final String THREAD_PREFIX = "";
    public static volatile TranscodeExecutor instance;
    public static final Logger3 LOGGER = new Logger3(TranscodeExecutor.class.getSimpleName());
    public ThreadPoolExecutor executor;
    
    public TranscodeExecutor() {
        // Core and max sizes are equal, so the pool is fixed at processors+1 threads (9 on an
        // 8-core device). The unbounded queue makes extra jobs wait instead of being rejected, and
        // the 60-second keep-alive does not retire these core threads.
        final int poolSize = Runtime.getRuntime().availableProcessors() + 1;
        executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPrefixFactory());
    }

    public static String getThreadPrefix()
    {
        return THREAD_PREFIX;
    }
    
    public static Logger3 getLogger() {
        return LOGGER;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second check inside the lock stops two racing callers from each creating a pool.
     */
    public static TranscodeExecutor getInstance() {
        if (TranscodeExecutor.instance == null) {
            synchronized (TranscodeExecutor.class) {
                if (TranscodeExecutor.instance == null) {
                    TranscodeExecutor.instance = new TranscodeExecutor();
                }
            }
        }
        return TranscodeExecutor.instance;
    }
    
    public static TranscodeRequest.TranscodeRequestBuilder newBuilder(final String path) {
        return new TranscodeRequest.TranscodeRequestBuilder(path);
    }
    
    public Future<Void> transcode(final TranscodeRequest transcodeRequest) {
        // Wrapping the listener here means every callback below, including progress, is delivered
        // on the request's handler thread.
        final TranscodeListener transcodeListener = new HandlerProgressListener(transcodeRequest.handler, transcodeRequest.listener);
        return this.executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    new Transcoder(new Transcoder.ProgressListener() {
                        @Override
                        public void onProgress(final double progress) {
                            transcodeListener.onProgress(progress);
                        }
                    }).transcode(transcodeRequest);
                    // Reached only when transcode returns normally.
                    transcodeListener.onCompleted(0);
                }
                catch (ValidatorException ex) {
                    // A ValidatorException is logged as a warning and reported as status 1, and
                    // the task still completes normally.
                    TranscodeExecutor.getLogger().warn(StringDecoder.decode("").intern());
                    transcodeListener.onCompleted(1);
                }
                catch (Throwable cause) {
                    // The loop below also stops at a cause that points to itself, so a
                    // self-referencing chain cannot loop forever.
                    Throwable rootCause = cause;
                    boolean interrupted = cause instanceof InterruptedException;
                    // Walks the cause chain to tell a cancellation from a failure.
                    while (!interrupted && rootCause.getCause() != null && !rootCause.getCause().equals(rootCause)) {
                        rootCause = rootCause.getCause();
                        if (rootCause instanceof InterruptedException) {
                            interrupted = true;
                        }
                    }
                    // A cancellation is reported once and the task returns null, so the Future
                    // completes without an exception.
                    if (interrupted) {
                        TranscodeExecutor.getLogger().info(StringDecoder.decode("").intern(), rootCause);
                        transcodeListener.onCanceled();
                        return null;
                    }
                    // Failures are logged, reported to the listener and rethrown, so Future.get
                    // also surfaces them wrapped in an ExecutionException.
                    if (cause instanceof RuntimeException) {
                        TranscodeExecutor.getLogger().error(StringDecoder.decode("").intern(), cause);
                        transcodeListener.onFailed(cause);
                        throw cause;
                    }
                    TranscodeExecutor.getLogger().error(StringDecoder.decode("").intern(), cause);
                    transcodeListener.onFailed(cause);
                    throw cause;
                }
                return null;
            }
        });
    }
    
    // Forwards every callback to the listener on the handler's thread.
    public static class HandlerProgressListener implements TranscodeListener
    {
        public Handler handler;
        public TranscodeListener listener;
        
        public HandlerProgressListener(final Handler handler, final TranscodeListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
        
        @Override
        public void onCompleted(final int status) {
            // post returns at once, so the worker never waits on the listener, and callbacks run
            // in the order they were posted.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(status);
                }
            });
        }
        
        @Override
        public void onProgress(final double progress) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
        
        @Override
        public void onFailed(final Throwable exception) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(exception);
                }
            });
        }
        
        @Override
        public void onCanceled() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCanceled();
                }
            });
        }
    }
    
    /**
     * Names each pool thread from the prefix, a fixed part and a counter. getAndIncrement gives
     * distinct numbers starting at 1 even when threads are created concurrently.
     */
    public class ThreadPrefixFactory implements ThreadFactory
    {
        public AtomicInteger threadCount;
        
        public ThreadPrefixFactory() {
            this.threadCount = new AtomicInteger(1);
        }
        
        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable, getThreadPrefix() + StringDecoder.decode("").intern()
                     + this.threadCount.getAndIncrement());
        }
    }
}
