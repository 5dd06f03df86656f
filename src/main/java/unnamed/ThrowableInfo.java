/*
 * Wraps a Throwable so a trace formatter can walk it as a tree. frames() and suppressed() build
 * new wrapper arrays on each call, and cause() steps one level down the cause chain, returning
 * null at its end.
 */
package unnamed;

/** A throwable as the trace formatter sees it: its frames, name, message, suppressed ones and cause. */
public class ThrowableInfo {
    public final Throwable throwable;

    public ThrowableInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public StackFrame[] frames() {
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrame[] frames = new StackFrame[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrame(elements[i]);
        }
        return frames;
    }

    public String name() {
        return throwable.getClass().getName();
    }

    public String message() {
        return throwable.getMessage();
    }

    public ThrowableInfo[] suppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            infos[i] = new ThrowableInfo(suppressed[i]);
        }
        return infos;
    }

    public ThrowableInfo cause() {
        Throwable cause = throwable.getCause();
        // A throwable that names itself as its cause would make a walk over cause() loop forever,
        // so it is treated like having no cause.
        return cause == null || cause == throwable ? null : new ThrowableInfo(cause);
    }
}
