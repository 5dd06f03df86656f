package com.xiaomi.push;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.CommonLogger;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/** The stats files and their upload. The upload posts the lines, one a line, to the SDK's stats server. */
public final class aq {
    /** Largest size of a cache file that still takes records. */
    private static final long MAX_FILE_SIZE = 1048576;

    /** The app id, which is also the secret the event files are encrypted with: the package name. */
    public static String a(Context context) {
        return context == null ? null : context.getPackageName();
    }

    /** The cipher key made from a secret (its digest). */
    public static byte[] a(String secret) {
        try {
            return MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(secret.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CommonLogger.logThrowable(e);
            return null;
        }
    }

    /** Whether the cache file at the path may take more records. */
    public static boolean a(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.isDirectory() && (!file.exists() || file.length() < MAX_FILE_SIZE);
    }

    /** Uploads the lines to the stats server. */
    public static void a(Context context, List<String> lines) {
        if (context == null || lines == null || lines.isEmpty()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(StringDecoder._se_v1("").intern()).openConnection();
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(TextUtils.join(StringDecoder._se_v1("").intern(), lines).getBytes(StandardCharsets.UTF_8));
            }
            CommonLogger.logInfo("stats upload " + connection.getResponseCode());
        } catch (Exception e) {
            CommonLogger.logThrowable(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Makes the folder of the cache files. */
    public static void a(Context context, String dir, String prefix) {
        File folder = context.getExternalFilesDir(dir);
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
    }

    /** The cache files whose names begin with the prefix. */
    public static File[] b(Context context, String prefix) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            return null;
        }
        return folder.listFiles(file -> file.isFile() && file.getName().startsWith(prefix));
    }
}
