/*
 * Reads an encrypted cache file and returns its decrypted text, or null when the file is missing
 * or reading fails. The file sits in a directory under GtcProvider.getSdcardPath and is named
 * after the app's package. getCacheFilePath builds that path and creates the directory if it is
 * missing. readCache reads the whole file and decodes the CryptoUtils.decryptBytes result with a
 * charset name from H7eed4a13._se_v1.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.i.logging.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileStorage {
  public static String readCache(Context context) {
    if (new File(getCacheFilePath(context)).exists()) {
      byte[] buffer = new byte[1024];
      FileInputStream fis = null;
      ByteArrayOutputStream baos = null;
      try {
        fis = new FileInputStream(getCacheFilePath(context));
        baos = new ByteArrayOutputStream();
        int len;
        // read returns -1 only at end of file. Each chunk of up to 1024 bytes is appended, so
        // files of any length are collected whole.
        while ((len = fis.read(buffer)) != -1) {
          baos.write(buffer, 0, len);
        }
        byte[] bytes = baos.toByteArray();
        return new String(CryptoUtils.decryptBytes(bytes), H7eed4a13._se_v1("").intern()); // 解密
      } catch (Exception e) {
        // Any read, decryption or charset failure is logged here and the method returns null.
        LogUtil.fileError(e);
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (Exception e) {
            LogUtil.fileError(e);
          }
        }

        if (baos != null) {
          try {
            baos.close();
          } catch (Exception e) {
            LogUtil.fileError(e);
          }
        }

      }
    }

    return null;
  }

  private static String getCacheFilePath(Context context) {
    if (context != null) {
      File file =
          new File(
              GtcProvider.getSdcardPath() + H7eed4a13._se_v1("").intern());
      if (!file.exists()) {
        file.mkdirs();
      }

      return file.getAbsolutePath() + File.separator + context.getPackageName()
          + H7eed4a13._se_v1("").intern();
    } else {
      return null;
    }
  }
}
