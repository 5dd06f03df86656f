/*
 * Reports install progress as status/code pairs packed into an Intent and passed to a shared
 * dispatcher. It starts the installer activity for an APK path once the file has been checked. The
 * install path always sends status 3 with code 1 first. On failure it then sends status 4 with a
 * negative code.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class e {
    /**
     * Puts status and code in a Bundle under two separate keys, so the receiver reads each back
     * with getInt.
     */
    public static void a(int status, int code) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(H7eed4a13._se_v1("").intern(), status);
        bundle.putInt(H7eed4a13._se_v1("").intern(), code);
        intent.putExtras(bundle);
        com.huawei.updatesdk.b.f.c.b().c(com.huawei.updatesdk.a.b.b.b.a(intent));
    }

    public static void a(Context context, String apkPath, String extra) {
        // Sent before any check, so listeners see a start event even when the file later turns out
        // to be unusable.
        a(3, 1);
        File file = new File(apkPath);
        String tag = H7eed4a13._se_v1("").intern();
        // A missing path, a directory or a zero-length file all end here with code -10003 and
        // never reach the installer.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            com.huawei.updatesdk.a.a.c.a.a.a.b(tag, H7eed4a13._se_v1("").intern() + apkPath);
            a(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(H7eed4a13._se_v1("").intern(), apkPath);
        intent.putExtra(H7eed4a13._se_v1("").intern(), extra);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            a(4, -10002);
            com.huawei.updatesdk.a.a.c.a.a.a.a(tag, H7eed4a13._se_v1("").intern(), e);
        }
    }
}
