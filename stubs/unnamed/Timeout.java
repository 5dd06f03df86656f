// Stand-in for the I/O library's minified Timeout: a timeout and a deadline. a clears the timeout, b the
// deadline, c answers the deadline, d sets it, e tells whether there is one, f throws once it is reached or
// the thread is interrupted, g sets the timeout.
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class Timeout {
    private boolean hasDeadline;
    private long deadlineNanoTime;
    private long timeoutNanos;

    public Timeout g(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public boolean e() {
        return hasDeadline;
    }

    public long c() {
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    public Timeout d(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public Timeout a() {
        timeoutNanos = 0;
        return this;
    }

    public Timeout b() {
        hasDeadline = false;
        return this;
    }

    public void f() throws IOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
