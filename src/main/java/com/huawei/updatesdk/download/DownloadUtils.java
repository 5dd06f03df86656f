/*
 * Empties a directory except for one entry by removing each other file or subdirectory through
 * IoUtils2.deleteRecursively.
 */
package com.huawei.updatesdk.download;

import android.content.Context;

import com.huawei.updatesdk.lookup.IoUtils2;

import java.io.File;

public final class DownloadUtils {
    /** Deletes everything in the dir but the named file. */
    public static void clearDirectory(Context context, String dir, String keepName) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing path or a non-directory, so the call then does
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names are matched exactly and case-sensitively; a null keepName matches nothing, so
            // everything is deleted.
            if (!file.getName().equals(keepName)) {
                IoUtils2.deleteRecursively(file);
            }
        }
    }
}
