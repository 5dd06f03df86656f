package unnamed;

/** An exceptional completion: its cause, and whether it was handled. */
public class CancellableException {
    public final Throwable cause;
    public final boolean handled;

    public CancellableException(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
