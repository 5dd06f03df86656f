package com.igexin.push.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.util.Pair;

/** Resolves a component class of the app: its ServiceInfo (or null) and whether it is enabled. */
public class d {

    public static Pair<Object, Boolean> a(Context context, Class<?> serviceClass) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            return new Pair<Object, Boolean>(info, info.enabled);
        } catch (Throwable e) {
            return new Pair<Object, Boolean>(null, false);
        }
    }
}
