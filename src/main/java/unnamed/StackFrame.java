package unnamed;

/** One frame of a stack trace. */
public class StackFrame {
    public final StackTraceElement element;

    public StackFrame(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement element() {
        return element;
    }
}
