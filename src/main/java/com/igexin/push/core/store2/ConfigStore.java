/*
 * Keeps the push client's settings in a SQLite key/value table and mirrors each value into static
 * fields of PushConfig. load reads every row once, decoding some keys from blobs transformed with
 * PushConfig.storeKey and the rest as plain strings. It then fills gaps from FileStore, generates
 * missing identifiers and writes the repaired values back. The setters change the PushConfig field
 * at once on the caller's thread and queue a DatabaseTask on TaskManager that writes the value
 * later, so memory can be ahead of the table. loadKey must run before any blob is read, because
 * loadBytes and load both need PushConfig.storeKey.
 */
package com.igexin.push.core.store2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.crypto.Rc4Cipher;
import com.igexin.log.BaseWorker;
import com.igexin.base.core.task.TaskManager;
import com.igexin.base.util.DigestUtil;
import com.igexin.push.task.ClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.device.CryptoHelper;
import com.igexin.push.device.DeviceInfoProvider;
import com.igexin.push.device.FileStore;
import com.igexin.push.timer.HeartbeatTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.task.DatabaseTask;

import java.util.Random;
import java.util.UUID;

/**
 * Implements DatabaseTable, whose load, save and release each receive the open database. The only
 * instance state is the dirty flag; everything else lives in PushConfig statics, so the static
 * helpers work without an instance.
 */
public class ConfigStore implements DatabaseTable {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built object to
     * another thread.
     */
    private static volatile com.igexin.push.core.store2.ConfigStore instance = null;
    
    public static final String LOG_PREFIX = "";

    /**
     * Each constant is the numeric row key in the table. load's first switch picks the column type
     * by this number. Keys 1, 14, 19, 20, 22, 23, 25, 30, 31, 49 and 50 are read as transformed
     * blobs; every other key is read as a plain string, so a new key must be added to the right
     * group.
     */
    private static final int KEY_SESSION_ID = 1;
    private static final int KEY_APP_KEY = 2;
    public static final int KEY_DEVICE_ID = 3;
    private static final int KEY_ACTIVE = 4;
    private static final int KEY_SEQUENCE = 6;
    private static final int KEY_SYNC_TIME = 8;
    private static final int KEY_LAST_TIME = 11;
    private static final int KEY_REFRESH_TIME = 12;
    private static final int KEY_LABEL = 13;
    private static final int KEY_INSTALL_ID = 14;
    private static final int KEY_FEATURE_ENABLED = 15;
    private static final int KEY_CHECK_TIME = 16;
    private static final int KEY_CHANNEL = 17;
    private static final int KEY_INTERVAL = 18;
    private static final int KEY_REGION_CODE = 19;
    private static final int KEY_AUTH = 20;
    private static final int KEY_TIMEOUT = 21;
    private static final int KEY_PRIMARY_EXTRA = 22;
    private static final int KEY_SECONDARY_EXTRA = 23;
    private static final int KEY_KEY_BYTES = 25;
    private static final int KEY_DUAL_ALIAS = 31;
    private static final int KEY_ALIAS = 30;
    private static final int KEY_STAT_TIME = 32;
    private static final int KEY_SECONDARY_ALIAS = 49;
    private static final int KEY_ALIAS_B = 50;
    private static final int KEY_ZONE = 51;
    private static final int KEY_TOKEN = 52;
    private static final int KEY_ENABLED_FLAG = 40;
    private static final int KEY_REGION = 46;
    private static final int KEY_MAX_COUNT = 47;
    private static final int KEY_MODE = 48;
    /**
     * Set only by restoreFromDb. load checks and clears it at its end to decide whether to write
     * the restored values back.
     */
    public boolean dirty = false;

    private ConfigStore() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static com.igexin.push.core.store2.ConfigStore getInstance() {
        if (instance == null) {
            synchronized (com.igexin.push.core.store2.ConfigStore.class) {
                if (instance == null) {
                    instance = new com.igexin.push.core.store2.ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Public wrapper over putString that the DatabaseTask bodies call with the task's database.
     */
    public static void saveString(SQLiteDatabase db, int key, String value) {
        putString(db, key, value);
    }

    /**
     * The bytes are stored exactly as passed, so callers must encode them first. replace inserts
     * the row or, when the key conflicts with an existing row, replaces it, so repeated saves of
     * one key keep a single row.
     */
    public static void saveBytes(SQLiteDatabase db, int key, byte[] value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), key);
        contentValues.put(StringDecoder._se_v1("").intern(), value);
        db.replace(StringDecoder._se_v1("").intern(), null, contentValues);
    }

    /**
     * Sets the session id and auth, and fills the app key only when it is empty, keeping any
     * existing one. It then queues syncState to persist all three, and returns whether TaskManager
     * accepted that task.
     */
    private boolean applyAccount(String account, String encodedValue, long timestamp) {
        PushConfig.sessionId = timestamp;
        if (TextUtils.isEmpty(PushConfig.appKey)) {
            PushConfig.appKey = encodedValue;
        }
        PushConfig.auth = account;
        return syncState();
    }

    /**
     * The where clause is built by appending the key number to a decoded prefix, and only the
     * first matching row is used. A missing row and any exception both return null, so callers
     * cannot tell an absent value from a read failure.
     */
    public static byte[] loadBytes(SQLiteDatabase db, int key) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern().concat(String.valueOf(key)), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] raw = cursor.getBlob(cursor.getColumnIndex(column));
                // Uses PushConfig.storeKey as it stands. If loadKey has not run first, the key is
                // null or stale and the result is wrong or throws into the catch below.
                return Rc4Cipher.crypt(raw, PushConfig.storeKey);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Same lookup as loadBytes, but returns the column as text with no transform. Null means a
     * missing row or a failed query.
     */
    public static String loadString(SQLiteDatabase db, int key) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern().concat(String.valueOf(key)), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Writes key and text value with replace, so a row with the same key is overwritten rather
     * than duplicated.
     */
    private static void putString(SQLiteDatabase db, int key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder._se_v1("").intern(), key);
        contentValues.put(StringDecoder._se_v1("").intern(), value);
        db.replace(StringDecoder._se_v1("").intern(), null, contentValues);
    }

    /**
     * Reads the stored key blob with a one-argument selection and transforms it using the digest
     * of the app's package name; the result becomes PushConfig.storeKey. If that fails or finds no
     * row, storeKey keeps whatever value it already had.
     */
    public static void loadKey(SQLiteDatabase db) {
        String column = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder._se_v1("").intern(), new String[]{column}, StringDecoder._se_v1("").intern(), new String[]{StringDecoder._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] raw = cursor.getBlob(cursor.getColumnIndex(column));
                PushConfig.storeKey = new String(Rc4Cipher.crypt(raw, DigestUtil.digest(PushContext.appContext.getPackageName())));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        // Fallback when no key was loaded now or earlier: the key becomes the digest of
        // rawDeviceId, or of a decoded constant when rawDeviceId is null. After this branch
        // storeKey is set, provided DigestUtil.digest returns non-null.
        if (PushConfig.storeKey == null) {
            String secondary = PushConfig.rawDeviceId;
            if (secondary == null) secondary = StringDecoder._se_v1("").intern();
            PushConfig.storeKey = DigestUtil.digest(secondary);
        }
        // cipherKey always ends equal to storeKey, so code that uses either one agrees on the key.
        PushConfig.cipherKey = PushConfig.storeKey;
        BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern());
    }

    /**
     * Reloads the key and exactly the fields that load's write-back block persists: session id,
     * auth, device id, app key, region, mode and zone. Setting dirty makes the next load write
     * them back.
     */
    private void restoreFromDb(SQLiteDatabase db) {
        dirty = true;
        loadKey(db);
        // valor guardado que representa null / 0
        String nullMarker = StringDecoder._se_v1("").intern();

        byte[] cidBlob = loadBytes(db, KEY_SESSION_ID);
        if (cidBlob != null) {
            try {
                String cidStr = new String(cidBlob);
                // The marker gives 0. Any other text must parse as a long; if it does not,
                // sessionId keeps its previous value because the exception is swallowed.
                PushConfig.sessionId = cidStr.equals(nullMarker) ? 0L : Long.parseLong(cidStr);
            } catch (Exception e) {
                // ignorada
            }
            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.sessionId);
        }

        byte[] authBlob = loadBytes(db, KEY_AUTH);
        if (authBlob != null) {
            String authVal = new String(authBlob);
            if (authVal.equals(nullMarker)) {
                authVal = null;
            }
            // Both fields get the same value, so lastAuth and auth agree right after a restore.
            PushConfig.lastAuth = PushConfig.auth = authVal;
            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + authVal);
        }

        String deviceIdStr = loadString(db, KEY_DEVICE_ID);
        // A missing or empty row leaves PushConfig.deviceId untouched; only a non-empty value, or
        // the marker meaning null, replaces it.
        if (!TextUtils.isEmpty(deviceIdStr)) {
            PushConfig.deviceId = deviceIdStr.equals(nullMarker) ? null : deviceIdStr;
        }
        String deviceId = PushConfig.deviceId; // leído pero no usado

        String appKeyVal = loadString(db, KEY_APP_KEY);
        if (!TextUtils.isEmpty(appKeyVal)) {
            PushConfig.appKey = appKeyVal.equals(nullMarker) ? null : appKeyVal;
        }

        String regionVal = loadString(db, KEY_REGION);
        if (!TextUtils.isEmpty(regionVal)) {
            PushConfig.region = regionVal.equals(nullMarker) ? null : regionVal;
        }

        String modeVal = loadString(db, KEY_MODE);
        if (!TextUtils.isEmpty(modeVal)) {
            PushConfig.mode = modeVal.equals(nullMarker) ? null : modeVal;
        }

        String zoneVal = loadString(db, KEY_ZONE);
        if (!TextUtils.isEmpty(zoneVal)) {
            PushConfig.zone = zoneVal.equals(nullMarker) ? null : zoneVal;
        }
    }

    /**
     * Builds deviceId as a decoded prefix, a suffix, a decoded separator and the current time in
     * milliseconds. The suffix is rawDeviceId when it is longer than 8 characters. Otherwise,
     * below Android O it comes from DeviceInfoProvider; from O up it is a prefixed digest of 15
     * random digits, idSeed and a random UUID.
     */
    public static void generateId() {
        String suffix = PushConfig.rawDeviceId;
        if (TextUtils.isEmpty(suffix) || suffix.length() <= 8) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                suffix = StringDecoder._se_v1("").intern() + DeviceInfoProvider.getDeviceIdentifier();
            } else {
                try {
                    String seed = randomDigits() + PushConfig.idSeed + UUID.randomUUID();
                    suffix = StringDecoder._se_v1("").intern() + DigestUtil.digest(seed);
                } catch (Throwable t) {
                    BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + t.toString());
                    suffix = StringDecoder._se_v1("").intern() + randomDigits();
                }
            }
        }
        PushConfig.deviceId = StringDecoder._se_v1("").intern() + suffix + StringDecoder._se_v1("").intern() + System.currentTimeMillis();
        // Ids of 64 characters or more are cut to their first 62, so a stored id is either under
        // 64 characters or exactly 62. For example, a 70-character id becomes 62 characters, while
        // a 63-character id is kept as is.
        if (PushConfig.deviceId.length() >= 64) {
            try {
                PushConfig.deviceId = PushConfig.deviceId.substring(0, 62);
            } catch (Throwable t) {
                BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + t.toString());
            }
        }
    }

    /**
     * Single-key form of the app-key step in restoreFromDb: an empty row leaves the field alone
     * and the marker clears it.
     */
    private static void loadAppKey(SQLiteDatabase db) {
        String val = loadString(db, KEY_APP_KEY);
        if (!TextUtils.isEmpty(val)) {
            PushConfig.appKey = val.equals(StringDecoder._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Returns false without queueing anything when the value is unchanged. The task writes
     * PushConfig.syncTime as it is when the task runs, not the argument, so a later update made
     * before the task runs is the one stored.
     */
    private boolean updateTimestamp(long timestamp) {
        if (timestamp == PushConfig.syncTime) {
            return false;
        }
        PushConfig.syncTime = timestamp;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_SYNC_TIME, String.valueOf(PushConfig.syncTime));
            }
        }, false, true);
    }

    /**
     * Uses the platform's default charset for the bytes; a null input throws NullPointerException
     * before any encryption happens.
     */
    public static byte[] encodeBytes(String input) {
        return CryptoHelper.encryptWithKey(input.getBytes());
    }

    /**
     * Always rewrites the info file. The cache file is rewritten only when the cached string is
     * null or at most 5 characters; for example, a 5-character value triggers a rewrite and a
     * 6-character one does not.
     */
    public static void refreshState() {
        FileStore.writeInfoFile();
        String appId = FileStore.readCachedString();
        if (appId == null || appId.length() <= 5) {
            FileStore.writeCacheFile();
        }
    }

    /**
     * Single-key zone reload with the same empty and marker rules as loadAppKey.
     */
    private static void loadZone(SQLiteDatabase db) {
        String val = loadString(db, KEY_ZONE);
        if (!TextUtils.isEmpty(val)) {
            PushConfig.zone = val.equals(StringDecoder._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Unlike updateTimestamp, this returns true whenever the value changed, even if TaskManager
     * rejects the task.
     */
    private boolean updateRefreshTime(long timestamp) {
        if (PushConfig.refreshTime == timestamp) {
            return false;
        }
        PushConfig.refreshTime = timestamp;
        TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_REFRESH_TIME, String.valueOf(PushConfig.refreshTime));
            }
        }, false, true);
        return true;
    }

    /**
     * No change check: every call overwrites pushToken and queues a write of the captured
     * argument.
     */
    private boolean updateToken(final String token) {
        PushConfig.pushToken = token;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_TOKEN, token);
            }
        }, false, true);
    }

    /**
     * Queues one task that writes app key, session id and auth together. A null auth is replaced
     * by a decoded constant so encodeBytes never receives null.
     */
    private void startSync() {
        TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_APP_KEY, PushConfig.appKey);
                ConfigStore.saveBytes(database, KEY_SESSION_ID, ConfigStore.encodeBytes(String.valueOf(PushConfig.sessionId)));
                ConfigStore.saveBytes(database, KEY_AUTH, ConfigStore.encodeBytes(PushConfig.auth == null ? StringDecoder._se_v1("").intern() : PushConfig.auth));
            }
        }, false, true);
    }

    /**
     * Single-key region reload with the same empty and marker rules as loadAppKey.
     */
    private static void loadRegion(SQLiteDatabase db) {
        String val = loadString(db, KEY_REGION);
        if (!TextUtils.isEmpty(val)) {
            PushConfig.region = val.equals(StringDecoder._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Skips the write when the value is unchanged; otherwise the queued task stores
     * PushConfig.checkTime as it is at run time.
     */
    private boolean updateCheckTime(long timestamp) {
        if (PushConfig.checkTime == timestamp) {
            return false;
        }
        PushConfig.checkTime = timestamp;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_CHECK_TIME, String.valueOf(PushConfig.checkTime));
            }
        }, false, true);
    }

    /**
     * Same transform as encodeBytes.
     */
    private static byte[] encodeString(String input) {
        return CryptoHelper.encryptWithKey(input.getBytes());
    }

    /**
     * Same steps as refreshState: the info file is always written, and the cache file only when
     * the cached string has at most 5 characters.
     */
    private static void ensureState() {
        FileStore.writeInfoFile();
        String appId = FileStore.readCachedString();
        if (appId == null || appId.length() <= 5) {
            FileStore.writeCacheFile();
        }
    }

    /**
     * Single-key mode reload with the same empty and marker rules as loadAppKey.
     */
    private static void loadMode(SQLiteDatabase db) {
        String val = loadString(db, KEY_MODE);
        if (!TextUtils.isEmpty(val)) {
            PushConfig.mode = val.equals(StringDecoder._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Change-checked like updateTimestamp; the task reads PushConfig.statTime when it runs.
     */
    private boolean updateStatTime(long timestamp) {
        if (PushConfig.statTime == timestamp) {
            return false;
        }
        PushConfig.statTime = timestamp;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_STAT_TIME, String.valueOf(PushConfig.statTime));
            }
        }, false, true);
    }

    /**
     * Rejects null or empty codes with false. The value is stored as an encoded blob, matching
     * load's blob group for key 19.
     */
    private boolean setRegionCode(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return false;
        }
        PushConfig.regionCode = regionCode;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, KEY_REGION_CODE, ConfigStore.encodeBytes(PushConfig.regionCode));
            }
        }, false, true);
    }

    /**
     * Returns exactly 15 characters, each a decimal digit from 0 to 9, and leading zeros are kept;
     * an output such as "004918273645501" is possible. A fresh Random supplies the seed for a
     * second Random that draws the digits.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long seed = new Random().nextLong();
        Random localRandom = new Random(Math.abs(seed));
        for (int i = 0; i < 15; i++) {
            sb.append(localRandom.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Single-key device id reload with the same empty and marker rules as loadAppKey.
     */
    private static void loadDeviceId(SQLiteDatabase db) {
        String val = loadString(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(val)) {
            PushConfig.deviceId = val.equals(StringDecoder._se_v1("").intern()) ? null : val;
        }
        String deviceId = PushConfig.deviceId; // leído pero no usado
    }

    /**
     * No change check and no null check: null is stored in memory and passed to the write.
     */
    private boolean setZone(String zone) {
        PushConfig.zone = zone;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_ZONE, PushConfig.zone);
            }
        }, false, true);
    }

    /**
     * Regenerates the device id and clears the account. deviceId is nulled first, then generateId
     * builds a new one.
     */
    private static void resetSession() {
        String previousAuth = PushConfig.auth;
        BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.auth);
        PushConfig.deviceId = null;
        generateId();
        getInstance();
        // Captured in a final local so the queued task writes this id even if PushConfig.deviceId
        // changes before the task runs.
        final String deviceId = PushConfig.deviceId;
        TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                saveString(database, KEY_DEVICE_ID, deviceId);
            }
        }, false, true);
        // Clears session and auth and queues their sync. It then resets retryCount and stamps
        // HeartbeatTask's lastWakeTime with the current elapsed realtime.
        getInstance().resetAccount();
        PushConfig.retryCount = 0;
        HeartbeatTask.getInstance().lastWakeTime = SystemClock.elapsedRealtime();
    }

    /**
     * An empty decoded value gives 0 instead of a parse error. Text that cannot be parsed leaves
     * sessionId unchanged.
     */
    private static void loadSessionId(SQLiteDatabase db) {
        byte[] cidBlob = loadBytes(db, KEY_SESSION_ID);
        if (cidBlob != null) {
            try {
                String cidStr = new String(cidBlob);
                PushConfig.sessionId = cidStr.equals("") ? 0L : Long.parseLong(cidStr);
            } catch (Exception e) {
            }
            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.sessionId);
        }
    }

    /**
     * label must be non-null, because equals is called on it. The method returns true after
     * queueing, whatever TaskManager returns.
     */
    private boolean updateLabel(String label) {
        if (label.equals(PushConfig.label)) {
            return false;
        }
        PushConfig.label = label;
        TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_LABEL, PushConfig.label);
            }
        }, false, true);
        return true;
    }

    /**
     * The marker becomes null, and both auth and lastAuth receive the result.
     */
    private static void loadAuth(SQLiteDatabase db) {
        byte[] authBlob = loadBytes(db, KEY_AUTH);
        if (authBlob != null) {
            String authVal = new String(authBlob);
            if (authVal.equals(StringDecoder._se_v1("").intern())) {
                authVal = null;
            }
            PushConfig.lastAuth = PushConfig.auth = authVal;
            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + authVal);
        }
    }

    /**
     * Writes the value under the device id key without updating PushConfig.deviceId, so memory and
     * table can differ until the next load.
     */
    private boolean requestUpdate(final String value) {
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_DEVICE_ID, value);
            }
        }, false, true);
    }

    /**
     * Startup read of the whole table, followed by repairs that may write rows back into the same
     * database.
     */
    @Override
    public final void load(SQLiteDatabase db) {
        // valor guardado que representa null / 0
        String nullMarker = StringDecoder._se_v1("").intern();
        // Must come first: the blob rows below are transformed with PushConfig.storeKey.
        loadKey(db);
        Cursor c = null;
        try {
            // Reads every row as two columns, key at index 0 and value at index 1, ordered by a
            // decoded column name.
            c = db.query(StringDecoder._se_v1("").intern(),
                    new String[]{
                        StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern()
                    }, null, null, null, null,
                    StringDecoder._se_v1("").intern());
            if (c != null) {
                while (c.moveToNext()) {
                    int key = c.getInt(0);
                    String strValue = null;
                    byte[] blobValue = null;
                    try {
                        // Decides how column 1 is read. The listed keys are blobs transformed with
                        // storeKey; every other key is read as text.
                        switch (key) {
                            case 1: // KEY_SESSION_ID
                            case 14: // KEY_INSTALL_ID
                            case 19: // KEY_REGION_CODE
                            case 20: // KEY_AUTH
                            case 22: // KEY_PRIMARY_EXTRA
                            case 23: // KEY_SECONDARY_EXTRA
                            case 25: // KEY_KEY_BYTES
                            case 31: // KEY_DUAL_ALIAS
                            case 30: // KEY_ALIAS
                            case 49: // KEY_SECONDARY_ALIAS
                            case 50: // KEY_ALIAS_B
                                blobValue = c.getBlob(1);
                                if (blobValue != null) {
                                    // A null blob stays null, and the check below then skips that
                                    // row.
                                    blobValue = Rc4Cipher.crypt(blobValue, PushConfig.storeKey);
                                }
                                break;
                            default:
                                strValue = c.getString(1);
                                break;
                        }
                    } catch (Throwable e) {
                        // A failure reading one row is logged, and only that row is skipped.
                        BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + e.toString());
                        continue;
                    }
                    // Rows with no value are skipped, so the second switch never sees a null for
                    // the type it expects.
                    if (blobValue == null && strValue == null) continue;
                    // A bad number in a string row, such as key 6 holding "abc", throws
                    // NumberFormatException. The outer catch takes it and ends the loop, so later
                    // rows are not read, but the repair steps after the loop still run.
                    switch (key) {
                        case 1: {
                            String cidStr = new String(blobValue);
                            try {
                                // Unlike restoreFromDb, a parse failure here resets sessionId to
                                // 0, which makes the FileStore fallback below apply.
                                PushConfig.sessionId = cidStr.equals(nullMarker) ? 0L : Long.parseLong(cidStr);
                            } catch (Exception e) {
                                PushConfig.sessionId = 0L;
                            }
                            long dummy = PushConfig.sessionId; // leído pero no usado
                            break;
                        }
                        case 2: // KEY_APP_KEY
                            PushConfig.appKey = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 3: // KEY_DEVICE_ID
                            PushConfig.deviceId = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 4: // KEY_ACTIVE
                            // The marker counts as true. For example, "false" gives false, "true"
                            // gives true, and the marker gives true.
                            PushConfig.active = strValue.equals(nullMarker) || Boolean.parseBoolean(strValue);
                            break;
                        case 6: // KEY_SEQUENCE
                            PushConfig.sequence = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 8: // KEY_SYNC_TIME
                            PushConfig.syncTime = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 11: // KEY_LAST_TIME
                            PushConfig.lastTime = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 12: // KEY_REFRESH_TIME
                            PushConfig.refreshTime = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 13: // KEY_LABEL
                            PushConfig.label = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 14: // KEY_INSTALL_ID
                            // Stored without a marker check; the installId step after the loop
                            // replaces a marker or empty value.
                            PushConfig.installId = new String(blobValue);
                            break;
                        case 15: // KEY_FEATURE_ENABLED
                            // The marker leaves featureEnabled at its current value instead of
                            // forcing true or false.
                            if (!strValue.equals(nullMarker)) {
                                PushConfig.featureEnabled = Boolean.parseBoolean(strValue);
                                boolean dummy = PushConfig.active; // leído pero no usado
                            }
                            break;
                        case 16: // KEY_CHECK_TIME
                            PushConfig.checkTime = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 17: // KEY_CHANNEL
                            PushConfig.channel = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 18: // KEY_INTERVAL
                            PushConfig.interval = strValue.equals(nullMarker) ? 0 : Integer.parseInt(strValue);
                            break;
                        case 19: { // KEY_REGION_CODE
                            String decoded = new String(blobValue);
                            PushConfig.regionCode = decoded.equals(nullMarker) ? null : decoded;
                            break;
                        }
                        case 20: { // KEY_AUTH
                            String decoded = new String(blobValue);
                            PushConfig.lastAuth = PushConfig.auth = decoded.equals(nullMarker) ? null : decoded;
                            break;
                        }
                        case 21: // KEY_TIMEOUT
                            PushConfig.timeout = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 22: { // KEY_PRIMARY_EXTRA
                            String decoded = new String(blobValue);
                            PushConfig.primaryExtra = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.primaryExtra);
                            break;
                        }
                        case 23: { // KEY_SECONDARY_EXTRA
                            String decoded = new String(blobValue);
                            PushConfig.secondaryExtra = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.secondaryExtra);
                            break;
                        }
                        case 30: { // KEY_ALIAS
                            String decoded = new String(blobValue);
                            PushConfig.alias = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.alias);
                            break;
                        }
                        case 31: { // KEY_DUAL_ALIAS
                            String decoded = new String(blobValue);
                            PushConfig.dualAlias = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.dualAlias);
                            break;
                        }
                        case 32: // KEY_STAT_TIME
                            PushConfig.statTime = strValue.equals(nullMarker) ? 0L : Long.parseLong(strValue);
                            break;
                        case 40: { // KEY_ENABLED_FLAG
                            // The marker counts as false here. When the flag is true, polling is
                            // started from inside load, before the remaining rows are processed.
                            boolean enabled = !strValue.equals(nullMarker) && Boolean.parseBoolean(strValue);
                            ClientState.Options.getInstance().enabled = enabled;
                            BaseWorker.logFormatted(StringDecoder._se_v1("").intern().concat(String.valueOf(enabled)));
                            if (enabled) {
                                PollingTask.SingletonHolder.getInstance().start();
                            }
                            break;
                        }
                        case 46: // KEY_REGION
                            PushConfig.region = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 47: // KEY_MAX_COUNT
                            PushConfig.maxCount = strValue.equals(nullMarker) ? 0 : Integer.parseInt(strValue);
                            break;
                        case 48: // KEY_MODE
                            PushConfig.mode = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 49: { // KEY_SECONDARY_ALIAS
                            String decoded = new String(blobValue);
                            PushConfig.secondaryAlias = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.secondaryAlias);
                            break;
                        }
                        case 50: { // KEY_ALIAS_B
                            String decoded = new String(blobValue);
                            PushConfig.secondaryDualAlias = decoded.equals(nullMarker) ? null : decoded;
                            BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.secondaryDualAlias);
                            break;
                        }
                        case 51: // KEY_ZONE
                            PushConfig.zone = strValue.equals(nullMarker) ? null : strValue;
                            break;
                        case 52: // KEY_TOKEN
                            PushConfig.pushToken = nullMarker.equals(strValue) ? null : strValue;
                            break;
                        // Unknown keys are ignored, and so is key 25, even though it is read as a
                        // blob above.
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
        }

        // Recuperar sesión desde FileStore si no hay ninguna guardada
        if (PushConfig.sessionId == 0L) {
            long storedCid = FileStore.readStoredTimestamp();
            if (storedCid != 0L) {
                PushConfig.sessionId = storedCid;
                saveBytes(db, KEY_SESSION_ID, CryptoHelper.encryptWithKey(String.valueOf(storedCid).getBytes()));
            }
        }

        // Auth falls back to FileStore's stored value, and that value is written back encoded.
        if (PushConfig.auth == null) {
            String fileAuth = FileStore.readStoredValue();
            if (fileAuth != null) {
                PushConfig.lastAuth = PushConfig.auth = fileAuth;
                saveBytes(db, KEY_AUTH, CryptoHelper.encryptWithKey(fileAuth.getBytes()));
            }
        }

        // Derives lastAuth from the session id's digest. The write below dereferences
        // PushConfig.auth, so this step relies on PushConfig.setSessionId having set auth.
        if (PushConfig.auth == null && PushConfig.sessionId != 0L) {
            PushConfig.lastAuth = DigestUtil.digest(String.valueOf(PushConfig.sessionId));
            PushConfig.setSessionId(PushConfig.sessionId);
            saveBytes(db, KEY_AUTH, CryptoHelper.encryptWithKey(PushConfig.auth.getBytes()));
        }

        // Limpiar sesión inválida
        String sessionAuth = PushConfig.auth;
        // Auth is invalid when it equals a decoded constant or is non-null and does not match a
        // decoded pattern. With a session id, auth is rebuilt through setSessionId, which also
        // queues its own writes, and FileStore stores it. Without one, auth gets the marker and
        // the session is zeroed.
        if (StringDecoder._se_v1("").intern().equals(sessionAuth)
                || (sessionAuth != null && !sessionAuth.matches(StringDecoder._se_v1("").intern()))) {
            if (PushConfig.sessionId != 0L) {
                getInstance().setSessionId(PushConfig.sessionId);
                PushConfig.lastAuth = PushConfig.auth;
                FileStore.storeEncodedX();
            } else {
                PushConfig.lastAuth = null;
                PushConfig.auth = nullMarker;
                PushConfig.sessionId = 0;
            }
        }

        // Inicializar installId si vacío
        if (TextUtils.isEmpty(PushConfig.installId) || nullMarker.equals(PushConfig.installId)) {
            PushConfig.installId = DigestUtil.randomDigest();
            saveBytes(db, KEY_INSTALL_ID, CryptoHelper.encryptWithKey(PushConfig.installId.getBytes()));
        }

        // Sincronizar app key desde la caché
        String cachedAppId = FileStore.readCachedString();
        // Only a cached value longer than 5 characters is accepted, the same length rule
        // refreshState uses to decide whether the cache is valid.
        if (PushConfig.appKey == null && cachedAppId != null && cachedAppId.length() > 5) {
            PushConfig.appKey = cachedAppId;
            putString(db, KEY_APP_KEY, cachedAppId);
        }

        // Generar device_id si no existe
        if (PushConfig.deviceId == null) {
            generateId();
            putString(db, KEY_DEVICE_ID, PushConfig.deviceId);
            String unused = PushConfig.deviceId; // leído sin uso
        }

        // Persistir los valores restaurados
        if (dirty) {
            dirty = false;
            if (!TextUtils.isEmpty(PushConfig.storeKey)) {
                String packageName = PushConfig.context.getPackageName();
                byte[] raw = PushConfig.storeKey.getBytes();
                // The key is saved transformed with the package-name digest, the same digest
                // loadKey uses when reading the key blob.
                byte[] encrypted = Rc4Cipher.decrypt(raw, DigestUtil.digest(packageName));
                saveBytes(db, KEY_KEY_BYTES, encrypted);
            }
            if (PushConfig.sessionId != 0L) {
                saveBytes(db, KEY_SESSION_ID, CryptoHelper.encryptWithKey(String.valueOf(PushConfig.sessionId).getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.auth)) {
                saveBytes(db, KEY_AUTH, CryptoHelper.encryptWithKey(PushConfig.auth.getBytes()));
            }
            // App keys of 5 characters or fewer are not written, matching the cache length rule
            // above.
            if (!TextUtils.isEmpty(PushConfig.appKey) && PushConfig.appKey.length() > 5) {
                putString(db, KEY_APP_KEY, PushConfig.appKey);
            }
            if (!TextUtils.isEmpty(PushConfig.deviceId)) {
                putString(db, KEY_DEVICE_ID, PushConfig.deviceId);
            }
            if (!TextUtils.isEmpty(PushConfig.region)) {
                putString(db, KEY_REGION, PushConfig.region);
            }
            if (!TextUtils.isEmpty(PushConfig.zone)) {
                putString(db, KEY_ZONE, PushConfig.zone);
            }
            if (!TextUtils.isEmpty(PushConfig.mode)) {
                putString(db, KEY_MODE, PushConfig.mode);
            }
        }
    }

    /**
     * No change check: every call queues a write, and the task stores PushConfig.interval as it is
     * at run time.
     */
    public final boolean setInterval(int interval) {
        PushConfig.interval = interval;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_INTERVAL, String.valueOf(PushConfig.interval));
            }
        }, false, true);
    }

    /**
     * PushConfig.setSessionId updates memory first. The task then writes session id and auth and
     * refreshes the info file. If auth is null when the task runs, encodeBytes throws inside the
     * task.
     */
    public final boolean setSessionId(long timestamp) {
        PushConfig.setSessionId(timestamp);
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, KEY_SESSION_ID, CryptoHelper.encryptWithKey(String.valueOf(PushConfig.sessionId).getBytes()));
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, KEY_AUTH, ConfigStore.encodeBytes(PushConfig.auth));
                FileStore.writeInfoFile();
            }
        }, false, true);
    }

    /**
     * After writing the app key, the task rewrites the cache file only when the cached string has
     * at most 5 characters, the same rule as refreshState.
     */
    public final boolean setAppKey(String appKey) {
        PushConfig.appKey = appKey;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_APP_KEY, PushConfig.appKey);
                String appId = FileStore.readCachedString();
                if (appId == null || appId.length() <= 5) {
                    FileStore.writeCacheFile();
                }
            }
        }, false, true);
    }

    /**
     * Rejects empty aliases and unchanged ones. The marker becomes null in memory, but the raw
     * alias, marker included, is what gets stored. load then maps a stored marker back to null, so
     * memory and the next load agree.
     */
    public final boolean setAlias(final String alias, final boolean dual) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        String nullMarker = StringDecoder._se_v1("").intern();
        if (dual) {
            if (alias.equals(PushConfig.dualAlias)) {
                return false;
            }
            PushConfig.dualAlias = alias.equals(nullMarker) ? null : alias;
            return TaskManager.getInstance().submit(new DatabaseTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_DUAL_ALIAS, ConfigStore.encodeBytes(alias));
                }
            }, false, true);
        } else {
            if (alias.equals(PushConfig.alias)) {
                return false;
            }
            PushConfig.alias = alias.equals(nullMarker) ? null : alias;
            return TaskManager.getInstance().submit(new DatabaseTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_ALIAS, ConfigStore.encodeBytes(alias));
                }
            }, false, true);
        }
    }

    /**
     * Returns false for an unchanged flag. Disabling turns logging off at once, before the queued
     * write runs.
     */
    public final boolean setEnabled(boolean enabled) {
        if (PushConfig.featureEnabled == enabled) {
            return false;
        }
        PushConfig.featureEnabled = enabled;
        if (!enabled) {
            BaseWorker.disableLog();
        }
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_FEATURE_ENABLED, String.valueOf(PushConfig.featureEnabled));
            }
        }, false, true);
    }

    /**
     * Nothing to free; this table holds no cursors or handles between calls.
     */
    @Override
    public final void release() {
    }

    /**
     * Writes a snapshot synchronously on the given database instead of queueing tasks. storeKey
     * must be non-null, because its bytes are taken directly.
     */
    @Override
    public final void save(SQLiteDatabase db) {
        String cidStr = String.valueOf(PushConfig.sessionId);
        byte[] cidBytes = Rc4Cipher.decrypt(cidStr.getBytes(), PushConfig.storeKey);
        saveBytes(db, KEY_SESSION_ID, cidBytes);
        putString(db, KEY_ACTIVE, String.valueOf(PushConfig.active));
        putString(db, KEY_SYNC_TIME, String.valueOf(PushConfig.syncTime));
        putString(db, KEY_STAT_TIME, String.valueOf(PushConfig.statTime));
        putString(db, KEY_DEVICE_ID, PushConfig.deviceId);
        putString(db, KEY_LAST_TIME, String.valueOf(PushConfig.lastTime));
        putString(db, KEY_REFRESH_TIME, String.valueOf(PushConfig.refreshTime));
        // A null auth is swapped for a decoded constant so getBytes never runs on null.
        String authStr = PushConfig.auth == null ? StringDecoder._se_v1("").intern() : PushConfig.auth;
        byte[] authEncrypted = Rc4Cipher.decrypt(authStr.getBytes(), PushConfig.storeKey);
        saveBytes(db, KEY_AUTH, authEncrypted);
        putString(db, KEY_APP_KEY, PushConfig.appKey);
        // The key is stored transformed with the package-name digest, the same digest loadKey
        // applies on reading.
        byte[] secretKey = PushConfig.storeKey.getBytes();
        String packageName = PushConfig.context.getPackageName();
        byte[] keyEncrypted = Rc4Cipher.decrypt(secretKey, DigestUtil.digest(packageName));
        saveBytes(db, KEY_KEY_BYTES, keyEncrypted);
    }

    /**
     * Change-checked; the task stores PushConfig.maxCount as it is at run time.
     */
    public final boolean setMaxCount(int count) {
        if (PushConfig.maxCount == count) {
            return false;
        }
        PushConfig.maxCount = count;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_MAX_COUNT, String.valueOf(PushConfig.maxCount));
            }
        }, false, true);
    }

    /**
     * The task writes the captured argument, not the field, so the stored value always matches
     * this call's argument.
     */
    public final boolean setTimeoutValue(final long timeout) {
        PushConfig.timeout = timeout;
        BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + timeout);
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_TIMEOUT, String.valueOf(timeout));
            }
        }, false, true);
    }

    /**
     * No change check; a null region is passed to the write as it is.
     */
    public final boolean setRegion(String region) {
        PushConfig.region = region;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_REGION, PushConfig.region);
            }
        }, false, true);
    }

    /**
     * Rejects null and unchanged values. The marker becomes null in memory while the raw text is
     * stored encoded, the same scheme as setAlias.
     */
    public final boolean setExtra(final String extra, final boolean secondary) {
        if (extra == null) {
            return false;
        }
        String nullMarker = StringDecoder._se_v1("").intern();
        if (secondary) {
            if (extra.equals(PushConfig.secondaryExtra)) {
                return false;
            }
            PushConfig.secondaryExtra = extra.equals(nullMarker) ? null : extra;
            return TaskManager.getInstance().submit(new DatabaseTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_SECONDARY_EXTRA, ConfigStore.encodeBytes(extra));
                }
            }, false, true);
        } else {
            if (extra.equals(PushConfig.primaryExtra)) {
                return false;
            }
            PushConfig.primaryExtra = extra.equals(nullMarker) ? null : extra;
            return TaskManager.getInstance().submit(new DatabaseTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_PRIMARY_EXTRA, ConfigStore.encodeBytes(extra));
                }
            }, false, true);
        }
    }

    /**
     * Only persists the flag; it does not change ClientState.Options, so the new value takes
     * effect at the next load, which starts polling when the flag is true.
     */
    public final boolean notifyEnabledChanged(final boolean enabled) {
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_ENABLED_FLAG, String.valueOf(enabled));
            }
        }, false, true);
    }

    /**
     * Sets the session id to 0 and auth to a decoded constant, then queues syncState to persist
     * both along with the app key.
     */
    public final boolean resetAccount() {
        PushConfig.sessionId = 0L;
        PushConfig.auth = StringDecoder._se_v1("").intern();
        return syncState();
    }

    /**
     * Change-checked; the task stores PushConfig.lastTime as it is at run time.
     */
    public final boolean setLastTime(long timeMillis) {
        if (PushConfig.lastTime == timeMillis) {
            return false;
        }
        PushConfig.lastTime = timeMillis;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_LAST_TIME, String.valueOf(PushConfig.lastTime));
            }
        }, false, true);
    }

    /**
     * No change check; the mode is stored as plain text, and a null mode is passed to the write as
     * it is.
     */
    public final boolean setMode(String mode) {
        PushConfig.mode = mode;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_MODE, PushConfig.mode);
            }
        }, false, true);
    }

    /**
     * Unlike setAlias, empty strings are accepted and only null is rejected. TextUtils.equals
     * compares safely when the stored alias is null.
     */
    public final boolean setSecondaryAlias(final String alias, final boolean isSecondary) {
        if (alias == null) {
            return false;
        }
        String nullMarker = StringDecoder._se_v1("").intern();
        if (isSecondary) {
            if (TextUtils.equals(PushConfig.secondaryDualAlias, alias)) {
                return false;
            }
            PushConfig.secondaryDualAlias = alias.equals(nullMarker) ? null : alias;
        } else {
            if (TextUtils.equals(PushConfig.secondaryAlias, alias)) {
                return false;
            }
            PushConfig.secondaryAlias = alias.equals(nullMarker) ? null : alias;
        }
        BaseWorker.logFormatted(LOG_PREFIX + StringDecoder._se_v1("").intern() + isSecondary + StringDecoder._se_v1("").intern() + alias);
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                // The row is chosen when the task runs: KEY_ALIAS_B when isSecondary is true,
                // otherwise KEY_SECONDARY_ALIAS, matching which field was set above.
                int col = isSecondary ? KEY_ALIAS_B : KEY_SECONDARY_ALIAS;
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, col, ConfigStore.encodeBytes(alias));
            }
        }, false, true);
    }

    /**
     * Writes app key, session id and auth, then runs refreshState in the same task. A null auth at
     * run time makes encodeBytes throw inside the task, so callers set auth first, as applyAccount
     * and resetAccount do.
     */
    public final boolean syncState() {
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_APP_KEY, PushConfig.appKey);
                ConfigStore.saveBytes(database, KEY_SESSION_ID, ConfigStore.encodeBytes(String.valueOf(PushConfig.sessionId)));
                ConfigStore.saveBytes(database, KEY_AUTH, ConfigStore.encodeBytes(PushConfig.auth));
                ConfigStore.refreshState();
            }
        }, false, true);
    }

    /**
     * Change-checked; the task stores PushConfig.sequence as it is at run time.
     */
    public final boolean setSequence(long sequence) {
        if (PushConfig.sequence == sequence) {
            return false;
        }
        PushConfig.sequence = sequence;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_SEQUENCE, String.valueOf(PushConfig.sequence));
            }
        }, false, true);
    }

    /**
     * A null channel throws NullPointerException at the equals call; unchanged values return false
     * without queueing a write.
     */
    public final boolean setChannel(String channel) {
        if (channel.equals(PushConfig.channel)) {
            return false;
        }
        PushConfig.channel = channel;
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_CHANNEL, String.valueOf(PushConfig.channel));
            }
        }, false, true);
    }
}
