/*
 * Cancellation exception for a job that also carries a one-shot flag. A static atomic field
 * updater flips a volatile int of each instance from 0 to 1, so among concurrent callers of
 * hasCompleted exactly one sees true.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeCancellation extends CancellableException
{
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER;
    private volatile int _resumed;
    
    public ResumeCancellation(final Job<?> job, final Throwable cause, final boolean handled) {
        // Without a cause, a CancellationException whose message includes the job is created.
        super((cause == null) ? new CancellationException(StringDecoder.decode("").intern() + job + StringDecoder.decode("").intern()) : cause, handled);
    }
    
    // Succeeds only for the first caller.
    public final boolean hasCompleted() {
        return ResumeCancellation.RESUMED_UPDATER.compareAndSet(this, 0, 1);
    }
    
    static {
        RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeCancellation.class, StringDecoder.decode("").intern());
    }
}
