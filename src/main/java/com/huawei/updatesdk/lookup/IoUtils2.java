/*
 * File and stream helpers. closeQuietly closes a resource and only logs a failed close. fileDigest
 * streams a file through a MessageDigest in 1 KB chunks and hex-encodes the result with
 * GrowableBytes.toHex. deleteRecursively removes a file, or a directory's contents depth-first and
 * then the directory itself.
 */
package com.huawei.updatesdk.lookup;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.log.core.impl.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class IoUtils2 {
    public static void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                Logger2.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            }
        }
    }

    public static String fileDigest(String path ,String hashAlgorithm) {
		String warnMsg = StringDecoder._se_v1("").intern();
		String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        FileInputStream ins = null;
        String digestStr = null;
        try {
            // The algorithm is looked up before the file is opened, so an unknown name never opens
            // a stream.
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            ins = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            long totalRead = 0;
            while (true) {
                int readLen = ins.read(buffer);
                // read returns -1 only at end of file. Each chunk updates the digest with just the
                // bytes actually read, so a short final chunk adds no stale buffer data.
                if (readLen == -1) {
                    break;
                }
                digest.update(buffer, 0, readLen);
                totalRead += (long) readLen;
            }
            // an empty file yields no digest
            if (totalRead > 0) {
                digestStr = GrowableBytes.toHex(digest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            Logger2.e(tag, StringDecoder._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            Logger2.e(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IOException e) {
            Logger2.e(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            Logger2.e(tag, StringDecoder._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            Logger2.e(tag, StringDecoder._se_v1("").intern(), e);
        } finally {
            // The stream is closed on every path once it has been opened, and a failed close is
            // only logged.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    Logger2.w(tag, warnMsg);
                }
            }
        }
        return digestStr;
    }

    public static boolean deleteRecursively(File target) {
        boolean isDeleted= false;
        // A null or nonexistent target counts as already deleted and returns true.
        if (target == null || !target.exists()) {
            return true;
        }
        if (target.isFile()) {
            return target.delete();
        }
        // A null listing is treated like an empty directory.
        File[] files = target.listFiles();
        int fileCount = 0;
        if (files != null) {
            fileCount = files.length;
        }
        if (fileCount > 0) {
            int i = 0;

            for(int n = files.length; i < n; ++i) {
                File f = files[i];
                // The children's results are ignored, and the directory's own delete below fails
                // if any child is left, so the return value still reports that.
                deleteRecursively(f);
            }
        }

        isDeleted = target.delete();
        return isDeleted;
    }
}
