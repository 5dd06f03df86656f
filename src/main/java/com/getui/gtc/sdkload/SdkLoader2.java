/*
 * Loads the push SDK on a dedicated HandlerThread. The constructor starts the thread and a Handler
 * that passes each message's Bundle to pushInterface.loadSdk and reports the boolean outcome to
 * the callback. sendLoadMessage packs five names into a Bundle and posts it with what 0. After a
 * load attempt, successful or not, the thread quits, so no later message is delivered.
 * findServiceInfo is a separate static helper that finds a manifest service whose class extends a
 * given class, caching the PackageInfo.
 */
package com.getui.gtc.sdkload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.i.logging.LogUtil;
import com.igexin.push.GtPushInterface;

public final class SdkLoader2 {

    public Handler handler;
    /**
     * Must be assigned before a load message is handled. A null value fails in the catch and is
     * reported as false.
     */
    public GtPushInterface pushInterface;
    /**
     * Shared by all instances and filled once, with the services list, on the first
     * findServiceInfo call.
     */
    private static PackageInfo packageInfo;

    public SdkLoader2(final ResultCallback callback) {
        final HandlerThread loadThread = new HandlerThread(StringDecoder._se_v1("").intern());
        loadThread.start();
        handler = new Handler(loadThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // A negative what reports false without loading. It returns before the quit
                    // below, so the thread keeps running.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return;
                    }

                    Bundle args = msg.getData();

                    boolean result = pushInterface.loadSdk(args);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    LogUtil.warn(e);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
                // Reached after a load attempt or a caught exception, not after the negative-what
                // early return.
                loadThread.quit();
            }
        };
    }

    /*
     * Finds a declared service whose class is a subclass of the given class,
     * looking at most five levels up its class hierarchy.
     */
    public static Pair<ServiceInfo, Class> findServiceInfo(Context context, Class serviceClass) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SERVICES);
            }

            if (packageInfo.services != null && packageInfo.services.length > 0) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    try {
                        // A service whose class cannot be loaded is skipped silently.
                        Class<?> cls = Class.forName(serviceInfo.name);

                        // An exact match with serviceClass is skipped, so only a strict subclass
                        // can be returned.
                        if (cls != serviceClass) {
                            // With depth 5, the loop compares the class itself and at most four
                            // ancestors. For example, cls extends A extends serviceClass matches
                            // on the third comparison. The pair holds the service's own class, not
                            // the matched ancestor.
                            int depth = 5;
                            Class<?> current = cls;
                            while (true) {
                                if (current != null && serviceClass != null && depth > 0) {
                                    if (current == serviceClass) {
                                        return Pair.create(serviceInfo, cls);
                                    } else if (current.getSuperclass() != null) {
                                        current = current.getSuperclass();
                                        depth--;
                                        continue;
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.InstanceHolder.getInstance().logger.e(StringDecoder._se_v1("").intern(), e);
        }
        // No match, or any failure, yields a pair of nulls rather than a null pair.
        return Pair.create(null, null);
    }

    /**
     * Posts a message that asks the loader thread to load the SDK.
     */
    public final void sendLoadMessage(String sdkServerClazzName, String sdkServerInterClassName, String sdkPid,
            String sdkPkgName, String sdkActName) {

        Bundle args = new Bundle();
        args.putString(StringDecoder._se_v1("").intern(), sdkServerClazzName);
        args.putString(StringDecoder._se_v1("").intern(), sdkServerInterClassName);
        args.putString(StringDecoder._se_v1("").intern(), sdkPid);
        args.putString(StringDecoder._se_v1("").intern(), sdkPkgName);
        args.putString(StringDecoder._se_v1("").intern(), sdkActName);
        // What 0 selects the load path in the handler.
        Message msg = Message.obtain();
        msg.setData(args);
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }
}
