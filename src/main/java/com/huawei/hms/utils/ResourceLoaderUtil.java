package com.huawei.hms.utils;

import android.content.Context;
import android.content.res.Resources;

/** Looks up the app's resources by name. */
public final class ResourceLoaderUtil {
    public static Context context;

    public static void setmContext(Context ctx) {
        context = ctx;
    }

    public static int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(String name) {
        try {
            return context.getResources().getString(getStringId(name));
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
