/*
 * Copies a directory tree, deletes single files or whole directory trees, and picks the files in a
 * directory by a number held in their names. copyFolder and deleteFolder both walk subdirectories
 * by calling themselves, and deleteFolder hands each plain file to deleteFile. The two delete
 * methods turn away empty paths and any path containing a given substring before touching the
 * disk. Exceptions in copying are caught and printed, so copyFolder returns normally even if it
 * stopped partway.
 */
package com.meizu.cloud.pushsdk.notification.common;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {


    /**
     * Target directories are made first, parents included. Each entry of oldPath is copied byte
     * for byte if it is a file, or through a recursive call with both paths extended by the entry
     * name if it is a directory.
     */
    public static void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs();
            String[] files = (new File(oldPath)).list();
            int len = files.length;
            for (int i = 0; i < len; i++) {
                String file = files[i];
                String sep = File.separator;
                File outFile = null;
                // The separator is added only when oldPath lacks one, so oldPath "dir" and entry
                // "x" give "dir" + separator + "x", and so does "dir" with a trailing separator.
                if (oldPath.endsWith(sep)) {
                    outFile = new File(oldPath + file);
                } else {
                    outFile = new File(oldPath + sep + file);
                }
                String slash = StringDecoder._se_v1("").intern();
                if (outFile.isFile()) {
                    FileInputStream input = new FileInputStream(outFile);
                    FileOutputStream output = new FileOutputStream(newPath + slash + outFile.getName());
                    // Only the len2 bytes filled by each read are written, so a short final read
                    // copies no leftover bytes from the previous pass; read returns -1 at end of
                    // file.
                    byte[] b = new byte[5 * 1024];
                    int len2;
                    while ((len2 = input.read(b)) != -1) {
                        output.write(b, 0, len2);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } else if (outFile.isDirectory()) {
                    copyFolder(oldPath + slash + file, newPath + slash + file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the path names an existing regular file and the delete succeeds.
     * Directories, empty names and names containing the rejected substring give false without any
     * disk access.
     */
    public static boolean deleteFile(String FileName) {
        if (TextUtils.isEmpty(FileName) || FileName.contains(StringDecoder._se_v1("").intern())) {
            return false;
        }
        File file = new File(FileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Deletes depth first: children first, through deleteFile or a recursive call, then the
     * directory itself. Returns false if the path is rejected, missing or not a directory.
     */
    public static boolean deleteFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath) || folderPath.contains(StringDecoder._se_v1("").intern())) {
            return false;
        }
        String sep = File.separator;
        if (!folderPath.endsWith(sep)) {
            folderPath = folderPath + sep;
        }
        boolean flag = true;
        File dirFile = new File(folderPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        for (File file : files) {
            String path;
            if (file.isFile()) {
                path = file.getAbsolutePath();
                flag = deleteFile(path);
            } else {
                path = file.getAbsolutePath();
                flag = deleteFolder(path);
            }
            // Stops at the first child that fails, which leaves the remaining children and the
            // directory in place and returns false.
            if (!flag) {
                break;
            }
        }
        if (!flag) {
            return false;
        }
        // The directory is removed last because File.delete fails on a directory that still has
        // entries.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty array rather than null when path is not a directory; otherwise returns the
     * entries the filter accepts.
     */
    public static File[] listFilesBefore(String path, final String date) {
        File[] manualRecords = new File[0];
        File file = new File(path);
        if (file.isDirectory()) {
            manualRecords = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // the second part of the file name is compared with the given value; unparsable names are accepted
                    try {
                        String fileName = pathname.getName();
                        String[] values = fileName.split(StringDecoder._se_v1("").intern());
                        String dateValue = values[1];
                        // The comparison is strict: with date "200" a part of "150" is accepted
                        // and "200" is not. A non-numeric date throws for every entry, so every
                        // entry is accepted.
                        return Long.valueOf(date) > Long.valueOf(dateValue);
                    } catch (Exception e) {
                        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                        return true;
                    }
                }
            });
        }
        return manualRecords;
    }
}
