/*
 * Unpacks a zip archive into a target directory and reports whether any bytes were written.
 * isExtracted runs extract, which walks the archive's entries, creates missing parent folders and
 * streams each file through copyStream, summing the byte counts. The leading path part of the
 * first file entry names a top-level folder; when that folder's path differs from the target, its
 * contents are copied into the target and the folder is removed afterwards. Any caught failure
 * resets the count to zero. The source archive is deleted at the end of every run that returns.
 */
package com.meizu.cloud.pushsdk.notification.common;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private final File sourceFile;
    private final File targetDir;
    private final String targetPath;

    public ZipExtractor(String sourcePath, String targetPath) {
        this.sourceFile = new File(sourcePath);
        this.targetDir = new File(targetPath);
        // The absolute form is kept so that extract can compare it, as a plain string, with the
        // path of the archive's top-level folder.
        this.targetPath = this.targetDir.getAbsolutePath();
        String unZipTitle = StringDecoder._se_v1("").intern() + sourceFile.toString();
        String tagName = StringDecoder._se_v1("").intern();
        DebugLogger.i(tagName, unZipTitle);
        DebugLogger.i(tagName, StringDecoder._se_v1("").intern() + targetDir.toString());
    }

    /**
     * Copies the whole input to the output through 8192-byte buffers and returns the number of
     * bytes copied; a read or write failure is logged and rethrown.
     */
    private int copyStream(InputStream is, OutputStream os) throws IOException {
        String inErrorTitle = StringDecoder._se_v1("").intern();
        String outErrorTitle = StringDecoder._se_v1("").intern();
        String tagName = StringDecoder._se_v1("").intern();
        byte[] buffer = new byte[8192];
        final int size = buffer.length;
        BufferedInputStream inBuffer = new BufferedInputStream(is, size);
        BufferedOutputStream outBuffer = new BufferedOutputStream(os, size);
        int totalWrite = 0;
        try {
            int num;
            try {
                while (true) {
                    // For example, reads of 8192, 8192 and 3616 bytes give a total of 20000, and
                    // the following -1 flushes the output and ends the loop.
                    if (-1 != (num = inBuffer.read(buffer, 0, size))) {
                        outBuffer.write(buffer, 0, num);
                        totalWrite += num;
                    } else {
                        outBuffer.flush();
                        break;
                    }
                }
            } catch (IOException e) {
                DebugLogger.e(tagName, StringDecoder._se_v1("").intern() + e.toString());
                throw e;
            }
        } finally {
            // Closing the buffered wrappers also closes the streams passed in, including the entry
            // stream. Close errors are only logged, so they never replace the count or the
            // exception already in flight.
            try {
                outBuffer.close();
            } catch (IOException e) {
                DebugLogger.e(tagName, outErrorTitle + e.toString());
            }
            try {
                inBuffer.close();
            } catch (IOException e) {
                DebugLogger.e(tagName, inErrorTitle + e.toString());
            }
        }
        return totalWrite;
    }

    private void deleteSource() {
        if (sourceFile != null && sourceFile.exists()) {
            final boolean result = sourceFile.delete();
            String endName = StringDecoder._se_v1("").intern();
            String tagName = StringDecoder._se_v1("").intern();
            String afterDeleteTitle = result ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
            DebugLogger.i(tagName, afterDeleteTitle + sourceFile.toString() + endName);
        }
    }

    /**
     * Returns the total bytes written, or 0 when opening, reading or writing the archive fails, or
     * when an entry name is rejected.
     */
    private long extract() {
        String folderTag = StringDecoder._se_v1("").intern();
        String closeErrorTitle = StringDecoder._se_v1("").intern();
        String tagName = StringDecoder._se_v1("").intern();
        ZipFile zipFile = null;
        long size = 0;
        String collapseDirectoryName = null;
        boolean needDeleteCollapseDirectory = false;
        // This counts CPU time of the calling thread, so the logged duration leaves out time the
        // thread spent blocked on I/O.
        long startTime = SystemClock.currentThreadTimeMillis();

        try {
            zipFile = new ZipFile(sourceFile);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                final ZipEntry entry = enumeration.nextElement();
                // Directory entries are skipped because each file's parent folders are created
                // from its own path below.
                if (entry.isDirectory()) {
                    continue;
                }
                final String name = entry.getName();
                // A rejected name aborts the whole archive by jumping to the generic catch, which
                // sets the count to 0.
                if (name != null && name.contains(StringDecoder._se_v1("").intern())) {
                    throw new Exception(StringDecoder._se_v1("").intern());
                }
                // Only the first file entry sets the folder name, so later entries never change
                // which folder gets copied or deleted.
                if (collapseDirectoryName == null && name != null) {
                    collapseDirectoryName = name.split(folderTag)[0];
                    DebugLogger.i(tagName, StringDecoder._se_v1("").intern() + targetDir + folderTag + collapseDirectoryName);
                }
                if (name != null) {
                    File unZipFile = new File(targetDir, name);
                    if (!unZipFile.getParentFile().exists()) {
                        boolean result = unZipFile.getParentFile().mkdirs();
                        String resultTitle = result ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
                        DebugLogger.i(tagName, resultTitle + unZipFile.getParentFile().getAbsolutePath());
                    }
                    FileOutputStream fos = new FileOutputStream(unZipFile);
                    size += copyStream(zipFile.getInputStream(entry), fos);
                    fos.close();
                }
            }
            // Copy the archive's top-level folder into the target directory when they differ
            final String collapseDirectoryPath = targetDir + folderTag + collapseDirectoryName;
            // When the first entry's leading folder resolves to the target itself, nothing is
            // copied and nothing is deleted afterwards.
            if (!targetPath.equals(collapseDirectoryPath)) {
                FileUtils.copyFolder(collapseDirectoryPath, targetPath);
                needDeleteCollapseDirectory = true;
            }
        } catch (ZipException e) {
            // Resetting the size makes isExtracted return false even when some entries were
            // already written.
            size = 0;
            DebugLogger.e(tagName, StringDecoder._se_v1("").intern() + e.toString());
        } catch (IOException e) {
            size = 0;
            DebugLogger.e(tagName, closeErrorTitle + e.toString());
        } catch (Exception e) {
            size = 0;
            DebugLogger.e(tagName, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    DebugLogger.e(tagName, closeErrorTitle + e.toString());
                }
            }
        }

        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tagName, StringDecoder._se_v1("").intern() + sourceFile + StringDecoder._se_v1("").intern() + (endTime - startTime));
        // The extracted folder is removed only after its contents were copied into the target.
        if (needDeleteCollapseDirectory) {
            FileUtils.deleteFolder(targetDir + folderTag + collapseDirectoryName);
        }
        // Runs after success and after any caught failure alike, so the archive cannot be retried
        // from the same path.
        deleteSource();
        return size;
    }

    public boolean isExtracted() {
        // An archive whose files are all empty also gives false, because the result depends only
        // on the byte count.
        return extract() > 0;
    }

}
