/*
 * Base for providers that resolve a server URL and refresh a stored value per key. b(Context) asks
 * GrsClient for a URL for the current country. It falls back to the subclass's a(Context) when the
 * country is empty, or when the lookup throws or returns nothing. c() skips work if the
 * isInstalled check fails, or if a value stored under the key is less than a day old, in which
 * case that value is passed to f.e().a. Otherwise it starts a query task and waits up to one
 * second for it.
 */
package com.huawei.updatesdk.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class a {
    public abstract void a(List<String> list);

    public void a(String url) {
    }

    /**
     * Returns the text before the first '.': "abc.def" gives "abc". With no dot, indexOf returns
     * -1 and substring throws, so null is returned after logging.
     */
    private String beforeFirstDot(String url) {
        if (url == null) {
            return null;
        }
        try {
            return url.substring(0, url.indexOf('.'));
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.c.a.a.a.b(H7eed4a13._se_v1("").intern(), e.toString());
            return null;
        }
    }

    public abstract String a(Context context);

    public abstract String b();

    public abstract String a();

    /**
     * Passed as the third argument to the isInstalled check. The default is false, and b overrides
     * it to true.
     */
    public boolean d() {
        return false;
    }

    // A value stored less than a day ago is reused instead of querying again.
    private boolean needsQuery(Context context, String key) {
        // When the check fails, no query runs and no stored value is reused.
        if (!com.huawei.updatesdk.b.h.PackageChecker.isInstalled(context, key, d())) {
            return false;
        }
        long storedTime = com.huawei.updatesdk.b.b.a.d().b(key);
        // abs makes a stored time in the future count by its distance too. For example, a value
        // stored 30 hours ago gives 30h ≥ 24h, so it is queried again.
        if (Math.abs(System.currentTimeMillis() - storedTime) >= DateUtils.DAY_IN_MILLIS) {
            return true;
        }
        String stored = com.huawei.updatesdk.b.b.a.d().a(key);
        com.huawei.updatesdk.service.otaupdate.f.e().a(stored);
        return false;
    }

    private String getGrsUrl(Context context, String country) {
        String tag = H7eed4a13._se_v1("").intern();
        String url;
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(country);
            // Catches every Throwable, including Errors, so a failing lookup falls back instead of
            // crashing.
            url = new GrsClient(context, grsBaseInfo).synGetGrsUrl(a(), H7eed4a13._se_v1("").intern());
        } catch (Throwable e) {
            com.huawei.updatesdk.a.a.a.c(tag, H7eed4a13._se_v1("").intern() + e.toString());
            url = null;
        }
        // A null from a failed lookup and an empty result both take the subclass fallback.
        if (TextUtils.isEmpty(url)) {
            com.huawei.updatesdk.a.a.a.b(tag, H7eed4a13._se_v1("").intern());
            return a(context);
        }
        // Logs only the part before the first dot, not the full URL.
        com.huawei.updatesdk.a.a.a.b(tag, H7eed4a13._se_v1("").intern() + beforeFirstDot(url));
        return url;
    }

    public String b(Context context) {
        String country = com.huawei.updatesdk.service.otaupdate.f.e().a();
        if (TextUtils.isEmpty(country)) {
            com.huawei.updatesdk.a.a.a.b(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
            return a(context);
        }
        return getGrsUrl(context, country);
    }

    public void c() {
        Context context = com.huawei.updatesdk.a.b.a.a.c().a();
        String key = b();
        if (!needsQuery(context, key)) {
            return;
        }
        AsyncTask<Void, Void, String> queryTask = new d(String.format(Locale.ROOT, H7eed4a13._se_v1("").intern(), new Object[]{key}), key);
        // A new single-thread executor for each call keeps this task off AsyncTask's shared serial
        // queue.
        queryTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
        try {
            // Blocks the caller for at most 1000 ms. A timeout, interruption or task failure is
            // only logged, and c() returns while the task may still be running.
            queryTask.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.a.a(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern() + e.toString());
        }
    }
}
