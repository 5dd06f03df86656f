package unnamed;

/** Writes the stack frames of a formatted trace. */
public interface FrameFormatter {

    String formatElement(StackTraceElement element, boolean hideCause, boolean detail);

    String formatName(StackTraceElement element);

    String formatSuffix(StackTraceElement element);
}
