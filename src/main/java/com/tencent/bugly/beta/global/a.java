/*
 * Reports the current network as a small code and starts the system installer for a downloaded
 * package. The installer is started only when the package's digest matches the expected one. The
 * digest comes from ca.a in upper-case hex and is compared without regard to case with the given
 * string.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.ca;

import java.io.File;

/** Network status and installing the downloaded package. */
public final class a {
    /** 0 no network, 1 wifi, 2 mobile or other. */
    public static int a(Context context) {
        // With no context there is no way to query connectivity, so the result is treated as no
        // network.
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, not only mobile, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Starts the installer for the file when its digest matches the given one; false otherwise. */
    public static boolean a(Context context, File file, String md5) {
        // Fails fast on a missing context or file or an empty expected digest; ca.a returns null
        // on a read error, and equalsIgnoreCase then returns false.
        if (context == null || file == null || !file.exists() || TextUtils.isEmpty(md5)
                || !md5.equalsIgnoreCase(ca.a(file, StringDecoder.decode("").intern()))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), StringDecoder.decode("").intern());
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
