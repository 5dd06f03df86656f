package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** A {@link Timeout} which forwards calls. */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }

        this.delegate = delegate;
    }
    @Override
    public Timeout a() {
        return delegate.a();
    }
    @Override
    public Timeout b() {
        return delegate.b();
    }
    @Override
    public long c() {
        return delegate.c();
    }
    @Override
    public Timeout d(long l) {
        return delegate.d(l);
    }
    @Override
    public boolean e() {
        return delegate.e();
    }
    @Override
    public void f() throws IOException {
        delegate.f();
    }
    @Override
    public Timeout g(long duration, TimeUnit unit) {
        return delegate.g(duration, unit);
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
