/*
 * Joins a parent, an optional child and an optional suffix into one path string, each added part
 * prefixed by a fixed string, then passes the result to Preconditions.e.
 */
package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.File;

/**
 * Utility methods for assembling file paths.
 */
public final class FilePaths {

    public static final String joinPath(File parent, File child, String append) {
        return joinPathParts(parent, child, append);
    }

    public static final String joinPathParts(File parent, File child, String append) {
        // parent must be non-null; its toString() is called at once.
        StringBuilder out = new StringBuilder(parent.toString());

        if (child != null) {
            out.append(H7eed4a13._se_v1("").intern() + child);
        }

        if (append != null) {
            out.append(H7eed4a13._se_v1("").intern() + append);
        }

        String path = out.toString();
        Preconditions.e(path, H7eed4a13._se_v1("").intern());

        return path;
    }

}
