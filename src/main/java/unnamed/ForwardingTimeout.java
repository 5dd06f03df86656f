/*
 * Passes each timeout and deadline operation to a replaceable delegate Timeout and keeps no
 * timeout state of its own.
 */
package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/** A {@link Timeout} which forwards calls. */
public class ForwardingTimeout extends Timeout {
    /**
     * The constructor and setDelegate both reject null.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        this.delegate = delegate;
    }
    @Override
    public Timeout clearTimeout() {
        // Returns the delegate's result rather than this wrapper, so chained calls continue on the
        // delegate.
        return delegate.clearTimeout();
    }
    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }
    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }
    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }
    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }
    @Override
    public void throwIfReached() throws IOException {
        // Whether this throws depends only on the delegate's deadline and interrupt state.
        delegate.throwIfReached();
    }
    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        return delegate.timeout(duration, unit);
    }

    /** Returns the delegate. */
    public final Timeout getDelegate() {
        return delegate;
    }

    /** Sets the delegate. */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        this.delegate = delegate;
        return this;
    }
}
