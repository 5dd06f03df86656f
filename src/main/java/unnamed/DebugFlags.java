/*
 * One global debug switch, off until some code sets it true.
 */
package unnamed;

/** Debug switches. */
public final class DebugFlags {
    public static boolean DEBUG = false;
}
