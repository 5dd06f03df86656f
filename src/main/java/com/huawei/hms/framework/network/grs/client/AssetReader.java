/*
 * Reads a named file from the app's assets into a String and returns an empty string when the name
 * is empty or reading fails. The bytes are decoded with a charset name supplied at runtime.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final String TAG = "";

    public static String readAssetAsString(final String fileName, final Context context) {
        InputStream in = null;
        // An empty or null name returns before any stream is opened, so the finally block never
        // runs in that case.
        if (TextUtils.isEmpty(fileName)) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = context.getAssets().open(fileName);
            // Copies in 8192-byte chunks until read returns -1, so a 20000-byte asset takes at
            // least three reads before the final -1.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            byte[] data = out.toByteArray();
            return new String(data, StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            // On failure the warning logs the file name, both streams are closed in finally, and
            // the method falls through to return an empty string.
            Logger.w(TAG, StringDecoder._se_v1("").intern(), fileName);
        } finally {
            IoUtils.closeSecure(out);
            IoUtils.closeSecure(in);
        }
        return "";
    }
}
