package com.igexin.push.core;

import android.content.ComponentName;
import android.content.Context;

import com.igexin.sdk.PushService;

/** Which service class the SDK runs in, and its state. */
public class PushContext {
    public static Context appContext;

    public static class Holder {
        private static final PushContext INSTANCE = new PushContext();

        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    /** The service class that the SDK runs in. */
    public Class getPushSwitchMode(Context context) {
        return PushService.class;
    }

    /** The enabled state of that service component, as PackageManager gives it. */
    public static int getPushSwitchState(Context context) {
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, Holder.getInstance().getPushSwitchMode(context)));
    }
}
