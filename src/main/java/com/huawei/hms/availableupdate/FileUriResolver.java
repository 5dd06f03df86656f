/*
 * Maps files under the app's cache directory to URIs and back. toUri canonicalizes a file,
 * encodePath strips the cache-directory prefix and puts an encoded fixed first segment in front,
 * and the result becomes the encoded path of a URI whose authority is the given host. fromUri
 * reverses this: resolveEncodedPath checks that first segment, decodes the rest against the cache
 * directory, and rejects any canonical result outside it. Every path depends on getCacheDir, which
 * needs setContext to have been called and computes the directory once under a lock.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class FileUriResolver {
    /**
     * Set only through setContext and passed to a non-null check in getCacheDir.
     */
    public Context context;

    /**
     * Filled lazily by getCacheDir under this object's lock, then reused.
     */
    public String cacheDirPath;

    /**
     * Null input and IOException both give null, so callers need only a null check.
     */
    public static File canonicalFile(File input) {
        if (null == input) {
            return null;
        }
        try {
            return input.getCanonicalFile();
        } catch (IOException ignored) {
            return null;
        }
    }

    public static String canonicalPath(File input)
    {
        if (null == input) {
            return null;
        }
        try {
            return input.getCanonicalPath();
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Null if the file cannot be canonicalized or is not under the cache directory.
     */
    public Uri toUri(File file, String host)
    {
        String canonical = canonicalPath(file);
        if (null == canonical) {
            return null;
        }

        String path = encodePath(canonical);
        if (null == path) {
            return null;
        }

        Uri.Builder builder = new Uri.Builder().scheme(StringDecoder.decode("").intern()).authority(host).encodedPath(
            path);
        return builder.build();
    }

    /**
     * Takes the raw encoded path so that resolveEncodedPath can split it before decoding.
     */
    public File fromUri(Uri uri)
    {
        String path = uri.getEncodedPath();
        if (null == path) {
            return null;
        }
        String realPath = resolveEncodedPath(path);
        if (realPath == null) {
            return null;
        }
        return canonicalFile(new File(realPath));
    }

    /**
     * The name is resolved against the cache directory, so it may contain subdirectories.
     */
    public File fileInCache(String name) {
        String path = getCacheDir();
        if (null == path) {
            return null;
        }
        File fileCache = new File(
            path, name);
        return canonicalFile(fileCache);
    }

    public final String encodePath(String path)
    {
        String cachePath = getCacheDir();
        if (null == cachePath) {
            return null;
        }

        // The path is expected to be canonical, like the cache path, for this prefix test to
        // match.
        if (!path.startsWith(cachePath)) {
            return null;
        }

        // Skips the prefix plus one separator character unless the cache path already ends with
        // the fixed suffix; a 6-character cache path without it gives index 7.
        int index = cachePath.endsWith(StringDecoder.decode("").intern()) ? cachePath.length() : cachePath.length() + 1;
        // Encoded here so that Uri.decode in resolveEncodedPath recovers the exact segment.
        String authority = Uri.encode(StringDecoder.decode("").intern());
        return authority + "" + path.substring(index);
    }

    public final String resolveEncodedPath(String encodedPath) {
        String cachePath = getCacheDir();
        if (null == cachePath) {
            return null;
        }

        // Searching from 1 skips the leading slash; for "/x/y" authEndIndex is 2, the segment is
        // "x" and the rest is "y".
        int authEndIndex = encodedPath.indexOf('/', 1);
        if (authEndIndex < 0) {
            return null;
        }

        String authority = encodedPath.substring(1, authEndIndex);
        authority = Uri.decode(authority);
        String file_hosts = StringDecoder.decode("").intern();
        if (!file_hosts.equals(authority)) {
            return null;
        }

        String path = encodedPath.substring(authEndIndex + 1);
        // Decoding after the split means escaped slashes in the remainder cannot move the segment
        // boundary.
        path = Uri.decode(path);
        File cachedFile = new File(cachePath, path);
        String realPath = canonicalPath(cachedFile);
        if (null == realPath) {
            return null;
        }
        // Canonicalizing resolves ".." and links first, so a remainder like "../x" is rejected
        // here.
        if (!realPath.startsWith(cachePath)) {
            return null;
        }
        return realPath;
    }

    public final String getCacheDir()
    {
        Context appContext = Checker.assertNonNull(context, StringDecoder.decode("").intern());
        synchronized (this) {
            if (null == cacheDirPath) {
                // Prefers the external cache directory and falls back to the internal files
                // directory when it is absent.
                if (null != appContext.getExternalCacheDir()) {
                    cacheDirPath = canonicalPath(appContext.getExternalCacheDir());
                } else {
                    cacheDirPath = canonicalPath(appContext.getFilesDir());
                }
            }
            return cacheDirPath;
        }
    }

    public void setContext(Context ct) {
        // Only the first context is kept; later calls are ignored.
        if (context == null) {
            Checker.checkNonNull(ct, StringDecoder.decode("").intern());
            context = ct;
        }
    }
}
