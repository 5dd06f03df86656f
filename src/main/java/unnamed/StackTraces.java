/*
 * Renders a throwable chain, given as ThrowableInfo, into text, with shared static prefix sets and
 * flags as defaults. The format entry points fill in defaults and end in formatChain. formatChain
 * picks frames with topFrames or filteredFrames, collapses runs of frames from excluded prefixes
 * through _appendCount, and recurses into suppressed throwables and causes. Each printed frame
 * goes through the static formatter, so setFormatter must be called before formatting a trace that
 * has frames, or an IllegalArgumentException is thrown. The other helpers find a class's jar name
 * and version, merge two messages and cut a name at its last separator.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class StackTraces {

    /**
     * Prefixes, matched with startsWith on the class name, whose frames filteredFrames keeps when
     * formatThrowable runs.
     */
    public static final Set<String> includedPackages
        = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Prefixes whose consecutive frames formatChain collapses into one summary entry per run.
     */
    public static final Set<String> excludedPackages
        = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Prefixes whose frames filteredFrames drops entirely when formatThrowable runs.
     */
    public static final Set<String> boundaryPackages
        = Collections.synchronizedSet(new HashSet<String>());
    /**
     * If a throwable's own name starts with one of these prefixes, its cause is left out unless
     * fulltrace is set.
     */
    public static final Set<String> ignoredCausePackages
        = Collections.synchronizedSet(new HashSet<String>());

    public static boolean fullStackTrace = false;
    public static boolean showElementDetail = false;
    /**
     * Default forwarded by format as the remove flag given to FrameFormatter.formatElement.
     */
    public static boolean hideCause = true;
    public static boolean printSuppressed = true;
    public static FrameFormatter formatter;

    /**
     * Flushes a pending run of count frames that share the excluded prefix dif. One frame is
     * formatted in full, and a longer run becomes a single entry built from the first frame's
     * name, the prefix and count - 1: a run of three frames reports 2. It returns 0 in every case
     * so callers can reset their counter in the same assignment, and a count of 0 appends nothing.
     */
    @SuppressWarnings("SameParameterValue")
    public static int _appendCount(StringBuilder result, String dif, int count, StackTraceElement element, boolean remove, boolean detail, String prefix) {
        if (count > 0) {
            if (formatter == null) {
                throw new IllegalArgumentException(StringDecoder.decode("").intern());
            }
            result.append(prefix);
            if (count == 1) {
                result.append(formatter.formatElement(element, remove, detail));
            } else {
                result.append(String.format(StringDecoder.decode("").intern(), formatter.formatName(element), dif, count - 1));
                if (detail) {
                    result.append(formatter.formatSuffix(element));
                }
            }
        }
        return 0;
    }

    public static boolean matched(String name, Set<String> prefixes) {
        return findPrefix(name, prefixes) != null;
    }

    /**
     * Returns the first prefix that matches in the set's iteration order; with a HashSet that
     * order is unspecified, so when several prefixes match, which one is returned is not fixed.
     */
    public static String findPrefix(String name, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    /**
     * Takes at most count frames from the front; a null throwable or a count of 0 or less gives an
     * empty array.
     */
    public static StackTraceElement[] topFrames(ThrowableInfo throwable, int count) {
        ArrayList<StackTraceElement> elements = new ArrayList<>();
        if (throwable != null) {
            StackFrame[] frames = throwable.frames();
            for (int i = 0; i < frames.length; i++) {
                if (i < count) {
                    StackFrame frame = frames[i];
                    elements.add(frame.element());
                } else {
                    break;
                }
            }
        }
        return elements.toArray(new StackTraceElement[0]);
    }

    /**
     * Keeps intent frames and the other frames just before each of them, drops stop frames and
     * blank class names, and discards the frames after the last intent frame. For A(other),
     * B(intent), C(stop), D(other) the result is A, B. If no frame matches intent, all pending
     * frames are returned instead, so the trace never loses every frame only because nothing
     * matched.
     */
    public static StackTraceElement[] filteredFrames(ThrowableInfo throwable, Set<String> intent, Set<String> stop) {
        ArrayList<StackTraceElement> filtered = new ArrayList<>();
        ArrayList<StackTraceElement> pending = new ArrayList<>();
        if (throwable != null) {
            StackFrame[] frames = throwable.frames();
            for (StackFrame frame : frames) {
                StackTraceElement element = frame.element();
                String name = element.getClassName();
                if (!isBlank(name)) {
                    if (matched(name, intent)) {
                        filtered.addAll(pending);
                        pending.clear();
                        filtered.add(element);
                    } else if (matched(name, stop)) {
                        // ignored
                    } else {
                        pending.add(element);
                    }
                }
            }
        }
        if (filtered.isEmpty()) {
            filtered.addAll(pending);
        }
        return filtered.toArray(new StackTraceElement[0]);
    }

    /**
     * Uses limit 0, so frames are chosen by filteredFrames with includedPackages as intent and
     * boundaryPackages as stop.
     */
    public static String formatThrowable(ThrowableInfo info) {
        return format(info, includedPackages, excludedPackages, boundaryPackages, 0, fullStackTrace, showElementDetail);
    }

    /**
     * Renders one throwable and, by recursion, its suppressed list and its cause. A positive limit
     * selects the first limit frames and skips package filtering. Cause and suppressed headers
     * start on a new line after prefix, and the top-level call adds no header line.
     */
    public static String formatChain(ThrowableInfo info, String prefix, boolean isCause, boolean isSuppressed, Set<String> intent, Set<String> exclude, Set<String> stop, int limit, boolean fulltrace, boolean detail, boolean hidecause, boolean printSuppressed) {
        StringBuilder stringBuilder = new StringBuilder();
        if (info == null) return "";
        String name = info.name();
        StackTraceElement[] elements = limit > 0 ? topFrames(info, limit) : filteredFrames(info, intent, stop);

        String note = info.message();
        if (isBlank(note)) {
            note = info.message();
        }

        // Prefix of the excluded run in progress, or null when the previous frame was printed
        // directly.
        String dif = null;
        if (isCause) {
            stringBuilder.append(System.lineSeparator());
            stringBuilder.append(prefix);
            stringBuilder.append(StringDecoder.decode("").intern());
        }
        else if (isSuppressed) {
            stringBuilder.append(System.lineSeparator());
            stringBuilder.append(prefix);
            stringBuilder.append(StringDecoder.decode("").intern());
        }
        stringBuilder.append(name);

        if (!isBlank(note)) {
            stringBuilder.append(StringDecoder.decode("").intern());
            stringBuilder.append(note);
        }

        // Number of frames in the current excluded run, with hold as its first frame, which
        // _appendCount formats.
        int count = 0;
        StackTraceElement hold = null;
        for (StackTraceElement element : elements) {
            String packageName = element.getClassName();
            String category = findPrefix(packageName, exclude);

            if (category != null) {
                // A new excluded prefix ends the previous run, so frames from X, X, Y give one
                // collapsed entry for X and start a run for Y.
                if (!category.equals(dif)) {
                    count = _appendCount(stringBuilder, dif, count, hold, hidecause, detail, prefix);

                    // we need a new line before
                    stringBuilder.append(System.lineSeparator());
                    stringBuilder.append(prefix);
                    stringBuilder.append(StringDecoder.decode("").intern());
                    count = 1;
                    hold = element;
                    dif = category;
                } else {
                    count++;
                }
            } else {
                // A frame outside every excluded prefix ends any open run and is printed on its
                // own.
                count = _appendCount(stringBuilder, dif, count, hold, hidecause, detail, prefix);

                // we need a new line before
                stringBuilder.append(System.lineSeparator());
                stringBuilder.append(prefix);
                stringBuilder.append(StringDecoder.decode("").intern());

                if (formatter == null) {
                    throw new IllegalArgumentException(StringDecoder.decode("").intern());
                }

                stringBuilder.append(prefix);
                stringBuilder.append(formatter.formatElement(element, hidecause, detail));
                dif = null;
            }
        }
        // Flushes the run left open by the last frames; without it, a trace ending in excluded
        // frames would drop them.
        count = _appendCount(stringBuilder, dif, count, hold, hidecause, detail, prefix);

        ThrowableInfo[] suppressedArray = info.suppressed();
        if (suppressedArray != null && suppressedArray.length > 0) {
            if (printSuppressed) {
                for (ThrowableInfo suppressed : suppressedArray) {
                    // Suppressed throwables are indented by extending prefix and are marked as
                    // suppressed rather than as a cause.
                    stringBuilder.append(formatChain(suppressed,
                                                prefix + StringDecoder.decode("").intern(),
                                                false, true,
                                                intent, exclude, stop,
                                                limit, fulltrace, detail, hidecause, printSuppressed));
                }
            }
        }

        // cause
        ThrowableInfo underlyingCause = info.cause();
        if (underlyingCause != null) {
            String qualifiedName = name;
            // The test uses the current throwable's name, not the cause's; fulltrace forces the
            // cause to be rendered.
            if (fulltrace || !matched(qualifiedName, ignoredCausePackages)) {
                // The cause keeps the same prefix, so nested causes line up instead of indenting
                // further.
                final String renderedCause = formatChain(underlyingCause, prefix,
                                                   true, false,
                                                   intent, exclude, stop,
                                                   limit, fulltrace, detail, hidecause, printSuppressed);
                stringBuilder.append(renderedCause);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Takes hideCause and then printSuppressed from the static defaults and starts with an empty
     * prefix.
     */
    public static String format(ThrowableInfo info, Set<String> intent, Set<String> exclude, Set<String> stop, int limit, boolean fulltrace, boolean detail) {
        return formatWith(info, intent, exclude, stop, limit, fulltrace, detail, hideCause);
    }

    public static String formatWith(ThrowableInfo info, Set<String> intent, Set<String> exclude, Set<String> trunk, int limit, boolean fulltrace, boolean detail, boolean hidecause) {
        return formatWithPrefix(info, false,false, intent, exclude, trunk, limit, fulltrace, detail, hidecause, printSuppressed);
    }

    public static String formatWithPrefix(ThrowableInfo info, boolean isCause, boolean isSup, Set<String> intent, Set<String> exclude, Set<String> trunk, int limit, boolean fulltrace, boolean detail, boolean hidecause, boolean printSuppressed) {
        return formatChain(info, "", isCause, isSup, intent, exclude, trunk, limit, fulltrace, detail, hidecause, printSuppressed);
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    /**
     * Finds the archive that holds the class by asking its class loader for the class resource and
     * cutting the URL at the last '!'. A URL of the form jar:file:/libs/x.jar!/entry gives x.jar.
     * A URL without '!', a missing resource or any exception, such as a null class loader, gives
     * null.
     */
    public static String jarNameOf(Class<?> clazz) {
        try {
            if (clazz != null) {
                ClassLoader classLoader = clazz.getClassLoader();
                String location = clazz.getName().replace('.', '/') + StringDecoder.decode("").intern();
                URL resource = classLoader.getResource(location);
                if (resource != null) {
                    String url = resource.toString();
                    int idx = url.lastIndexOf('!');
                    if (idx > 0) {
                        url = url.substring(0, idx);
                        idx = url.lastIndexOf('/');
                        if (idx > 0) {
                            url = url.substring(idx + 1);
                        }
                        idx = url.lastIndexOf('\\');
                        if (idx > 0) {
                            url = url.substring(idx + 1);
                        }
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            // give up
        }
        return null;
    }

    /**
     * The class's own Package wins; the lookup is asked only when getPackage returns null, and the
     * result may still be null when no implementation version is declared.
     */
    public static String versionOf(PackageLookup lookup, Class<?> clazz, String jarName) {
        try {
            Package pkg = clazz.getPackage();
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }
            // fall back to the lookup by class loader and jar name
            pkg = lookup.findPackage(clazz.getClassLoader(), jarName);
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }
        } catch (Exception ignored) {
            // give up
        }
        return null;
    }

    /**
     * Wraps the messages in the same opening and closing text; only two nulls give an empty
     * string, and an empty string counts as present.
     */
    public static String combineMessages(String originalNote, String addnote) {
        boolean hasBase = originalNote != null;
        boolean hasAdd = addnote != null;
        if (!hasBase && !hasAdd) return "";
        StringBuilder result = new StringBuilder();
        String prefix =  StringDecoder.decode("").intern() ;
        result.append(prefix);
        if (hasBase) {
            result.append(originalNote);
        }
        if (hasAdd) {
            if (hasBase) {
                // The added note is skipped when the original already contains it, so merging the
                // same note twice doesn't repeat it.
                if (!originalNote.contains(addnote)) {
                    result.append(StringDecoder.decode("").intern());
                    result.append(addnote);
                }
            } else {
                result.append(addnote);
            }
        }
        result.append(StringDecoder.decode("").intern());
        return result.toString();
    }

    public static String parentName(String name) {
        if (name == null) {
            return "";
        }
        // Everything before the last separator is the parent; a null name or one with no separator
        // gives an empty string.
        int idx = name.lastIndexOf(StringDecoder.decode("").intern());
        if (idx >= 0) {
            return name.substring(0, idx);
        } else {
            return "";
        }
    }

    public static void addIncludedPackage(String packageName) {
        StackTraces.includedPackages.add(packageName);
    }

    public static void setFormatter(FrameFormatter formatter) {
        StackTraces.formatter = formatter;
    }

}
