package com.quaberel.sdk.core;

import android.content.Context;

/** The SDK's context and the core service it found. */
public final class CoreContext {
    public static Context context;
    public static String servicePackageName;
    public static String serviceClassName;
}
