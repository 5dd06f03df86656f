/*
 * Holds the SDK's state as static fields that other classes read and write directly. setContext
 * must run before any code reads the context fields or packageName, and setSessionId keeps auth
 * matched to sessionId. Several flags change together: ServiceControl.onStatusSuccess sets
 * sessionConfirmed, authenticated and connected, while the reset paths clear them one at a time.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.base.util.DigestUtil;

/** The SDK's global state: settings loaded by ConfigStore and the state of the running session. */
public class PushConfig {
    /**
     * These three names hold the one app Context, and setContext fills all of them.
     */
    public static Context context;
    public static Context applicationContext;
    public static Context appContext;

    /**
     * The mobile server list is built from primaryExtra with alias, and the Wi-Fi list from
     * secondaryExtra with dualAlias.
     */
    public static String alias;
    public static String appId;
    public static String appKey;
    public static String auth;
    public static String brand;
    public static String carrier;
    public static String channel;
    public static String clientId;
    public static String deviceId;
    public static String dualAlias;
    public static String expectedId;
    public static String extraInfo;
    public static String idSeed;
    public static String imageDir;
    public static String installId;
    public static String label;
    public static String lastAuth;
    public static String mode;
    public static String packageName;
    public static String primaryExtra;
    public static String pushToken;
    public static String rawDeviceId;
    public static String region;
    public static String regionCode;
    public static String replacementId;
    public static String reportId;
    public static String sdkVersion;
    public static String secondaryAlias;
    public static String secondaryDualAlias;
    public static String secondaryExtra;
    public static String storeKey;
    public static String cipherKey;
    public static String versionParam;
    public static String versionSuffix;
    public static String zone;

    /**
     * The service check period in ms. CheckIntervalProvider uses it only when it is above 0, and
     * otherwise uses 3600000.
     */
    public static long checkTime;
    public static long lastTime;
    public static long lastUploadTime;
    public static long loginRetryTime;
    public static long refreshTime;
    public static long sequence;
    /**
     * A value of 0 means no session, and ClientSession.getSessionId then returns null.
     */
    public static long sessionId;
    public static long sessionTimestamp;
    public static long statTime;
    public static long syncTime;
    public static long timeout;

    /**
     * The heartbeat interval in seconds. NetworkPolicy turns 300 into 300000 ms and falls back to
     * 240000 ms when the value is 0 or less.
     */
    public static int interval;
    public static int maxCount;
    public static int retryCount;

    public static boolean active;
    public static boolean featureEnabled;
    public static boolean pushStateOn;
    /**
     * ServiceControl.onStatusSuccess sets this flag and ManagerHolder.reset clears it.
     */
    public static boolean sessionConfirmed;
    public static boolean connected;
    public static boolean connectionDisabled;
    public static boolean heartbeatEnabled;

    // the transport's state (com.igexin but push/core)
    public static boolean debugLogEnabled;
    public static boolean networkAvailable;
    public static boolean initialized;
    public static boolean pushEnabled;
    public static boolean authenticated;
    public static boolean loggedIn;
    public static boolean sdkStarted;
    public static long debugLogDeadline;
    public static long retryDelay;
    public static long heartbeatTime;
    public static long lastSaveTime;
    public static long reconnectDelay;
    public static long lastServiceCheckTime;
    public static long infoTimestamp;
    public static int reconnectCount;
    public static byte[] secretKey;
    public static byte[] xorKey;
    public static String keyMaterial;
    public static Object primaryFlag;
    public static Object secondaryFlag;
    public static String infoFilePath;
    public static String infoPrefix;
    public static String encryptionKey;
    public static String cacheFilePath;
    public static String keySeed;
    public static String cacheData;

    /** The one place that sets the app Context under each of its names. */
    public static void setContext(Context app) {
        // Every name is set before getPackageName runs, so a null app leaves them all null and
        // then throws a NullPointerException there.
        context = app;
        applicationContext = app;
        appContext = app;
        PushContext.appContext = app;
        e_2.i = app;
        packageName = app.getPackageName();
    }

    /** A new session id also gives the auth that is derived from it. */
    public static void setSessionId(long id) {
        sessionId = id;
        // auth is the digest of the decimal id, so id 42 is digested as the string "42".
        auth = DigestUtil.digest(String.valueOf(id));
    }
}
