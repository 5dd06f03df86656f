/*
 * File helpers: a hex digest of a file's contents read in 10 KB blocks, a depth-first delete of a
 * file or directory tree, and a walk that removes files whose names start with a prefix.
 * CryptoUtils.encryptFile uses deleteRecursively to discard a failed output. Errors are logged
 * instead of thrown.
 */
package com.getui.gtc.files;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.i.logging.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public final class FileUtils {
    /**
     * 获取文件的摘要
     *
     * @param filePath the path of file
     * @return file's digest
     */
    public static String fileDigest(String filePath) {
        // This default is returned unchanged when the algorithm is unavailable or any read fails,
        // because the field is overwritten only after the whole file has been hashed.
        String fileDigest = H7eed4a13._se_v1("").intern();
        File file = new File(filePath);
        try {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(H7eed4a13._se_v1("").intern());
            } catch (NoSuchAlgorithmException e) {
                LogUtil.fileError(e);
                return fileDigest;
            }

            if (md != null) {
                FileInputStream in = new FileInputStream(file);
                byte buffer[] = new byte[10 * 1024];// 一次10K
                int len;

                // read returns -1 at end of file, and the > 0 test also stops the loop on a
                // zero-length read.
                while ((len = in.read(buffer)) > 0) {
                    // Example: a 25,000-byte file read in full blocks gives two 10,240-byte blocks
                    // passed as they are, then 4,520 bytes copied into their own array so stale
                    // buffer bytes are not hashed.
                    if (len < 10 * 1024) { // 未读满缓冲区时只取读到的部分
                        byte data[] = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);

                        md.update(data);
                    } else {
                        md.update(buffer);
                    }
                }

                byte[] digest = md.digest();

                StringBuilder result = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // Each digest byte is formatted with the same pattern and appended in digest
                    // order.
                    result.append(String.format(H7eed4a13._se_v1("").intern(), digest[i]));
                }
                fileDigest = result.toString();

                in.close();
            }
        } catch (Exception e) {
            LogUtil.fileError(e);
        }
        return fileDigest;
    }

    /**
     * 递归删除文件
     *
     * @param fileOrDirectory 要删除的文件路径
     */
    public static void deleteRecursively(File fileOrDirectory) {
        try {
            // Plain files are deleted directly, and the result of delete is ignored.
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
                return;
            }
            if (fileOrDirectory.isDirectory()) {
                File[] childFiles = fileOrDirectory.listFiles();
                // listFiles returns null when the directory cannot be listed; the delete is still
                // tried.
                if (childFiles == null || childFiles.length == 0) {
                    fileOrDirectory.delete();
                    return;
                }

                // Children go first because File.delete removes a directory only once it is empty.
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i]);
                }
                fileOrDirectory.delete();
            }
        } catch (Throwable t) {
            LogUtil.error(t);
        }
    }

    /**
     * 删除以 prefix 开始的文件或者文件夹
     *
     * @param rootPath 文件夹
     * @param prefix   前缀
     */
    public static void deleteByPrefix(String rootPath, final String prefix) {
        File file = new File(rootPath);

        // A path that is not a directory ends the call without deleting anything.
        if (!file.isDirectory()) return;

        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Directories pass the filter whatever their name, so the walk reaches nested
                // files; other entries pass only when their name starts with prefix.
                return pathname.isDirectory() || pathname.getName().startsWith(prefix);
            }
        });
        if (files == null || files.length <= 0) {
            return;
        }

        for (File ff : files) {
            // Directories are recursed into and left in place; only non-directory entries are
            // deleted.
            if (ff.isDirectory()) {
                deleteByPrefix(ff.getAbsolutePath(), prefix);
            } else {
                ff.delete();
            }
        }
    }
}
