/*
 * Changes notifications through reflection, cancels them through NotificationManager, and tracks
 * which notification ids are shown under each tag. The static block looks up three fields once;
 * setClickIntent and setFlag quietly do nothing when a lookup failed. addNotificationId and its
 * wrappers fill tagNotificationIds, and the cancel and remove methods drain it. Ids for named
 * groups come from PackageTimeUtils.getNotificationId. updateNotificationTag and cancelByTag hold
 * lock so that looking up an id and removing its stored key are never interleaved between the two.
 * Notification ringtones are loaded into a map keyed by lowercase title on first use.
 */
package com.meizu.cloud.pushsdk.notification.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {

    /**
     * Each stays null when its lookup fails, and the methods using it then skip their work.
     */
    private static Field extrasField;
    private static Field flagField;
    private static Field intentField;
    private static final Object lock = new Object();
    /**
     * Keys are tags, values are ids stored as decimal strings. The outer map is concurrent, while
     * each inner set is a plain HashSet made in addNotificationId.
     */
    private static final Map<String, Set<String>> tagNotificationIds = new ConcurrentHashMap<String, Set<String>>();

    static {
        try {
            // If an earlier lookup throws, the later ones are skipped and their fields stay null.
            extrasField = Notification.class.getDeclaredField(StringDecoder._se_v1("").intern());
            flagField = Class.forName(StringDecoder._se_v1("").intern()).getDeclaredField(StringDecoder._se_v1("").intern());
            flagField.setAccessible(true);
            intentField = Notification.class.getDeclaredField(StringDecoder._se_v1("").intern());
            intentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Access failures are logged, not thrown, so the caller cannot tell whether the intent was
     * set.
     */
    public static void setClickIntent(Notification notification, PendingIntent pendingIntent) {
        if (intentField != null) {
            try {
                intentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    /**
     * Needs both fields, since the flag is written on the object read through extrasField.
     */
    public static void setFlag(Notification notification, boolean value) {
        if (extrasField != null && flagField != null) {
            try {
                // the flag lives on an object held by the notification, stored as 1 or 0
                Object extrasObj = extrasField.get(notification);
                flagField.set(extrasObj, value ? 1 : 0);
            } catch (IllegalAccessException ex) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ex.getMessage());
            }
        }
    }

    public static void cancelAll(Context context) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (mNM != null) {
            mNM.cancelAll();
        }
    }

    /**
     * Cancels every tracked id for the tag, then empties the set. The empty set stays in the map
     * and is reused by later adds. Integer.parseInt succeeds because ids are stored with
     * String.valueOf(int).
     */
    public static void cancelAllWithTag(Context context, String tag) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (mNM == null || TextUtils.isEmpty(tag)) {
            return;
        }
        Set<String> nodes = tagNotificationIds.get(tag);
        if (nodes != null) {
            for (String node : nodes) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + node + StringDecoder._se_v1("").intern());
                mNM.cancel(Integer.parseInt(node));
            }
            // Cleared after the loop, because removing from a HashSet during for-each iteration
            // throws ConcurrentModificationException.
            nodes.clear();
        }
    }

    /**
     * The notification is cancelled even when the id is not tracked. tag must be non-null because
     * ConcurrentHashMap.get rejects null keys.
     */
    public static void cancelWithTag(Context context, String tag, int nodeId) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (mNM == null) {
            return;
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + nodeId);
        mNM.cancel(nodeId);
        Set<String> nodes = tagNotificationIds.get(tag);
        if (nodes != null) {
            nodes.remove(String.valueOf(nodeId));
        }
    }

    /**
     * Only forgets the id: it is dropped from the tracked set under channelId, and the visible
     * notification is not cancelled. Returns the result of removing the stored key, or false for
     * an empty channelName.
     */
    public static boolean updateNotificationTag(Context context, String channelId, String channelName) {
        synchronized (lock) {
            if (TextUtils.isEmpty(channelName)) {
                return false;
            }
            int node = PackageTimeUtils.getNotificationId(context, channelId, channelName);
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
                    + channelName + StringDecoder._se_v1("").intern() + node);
            removeNotificationId(context, channelId, node);
            return PackageTimeUtils.removeNotificationKey(context, channelId, channelName);
        }
    }


    /**
     * Returns null when context or name is missing, when no default notification ringtone is set,
     * or when no ringtones loaded. The match ignores case: name "Bell" finds title "bell".
     */
    public static Uri getRingtoneUri(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (defaultRingtoneUri == null) {
            return null;
        }

        // Unsynchronized fast check; loadRingtones checks again under its lock, so concurrent
        // first calls load once.
        if (ringtoneUris == null) {
            loadRingtones(context);
        }

        if (ringtoneUris == null || ringtoneUris.size() == 0) {
            return null;
        }
        return ringtoneUris.get(name.toLowerCase());
    }

    /**
     * Null means not loaded yet. It stays null, and the load is retried on a later call, if the
     * cursor is null or an exception comes before the map is made. An exception after that keeps
     * the entries read so far.
     */
    private static Map<String, Uri> ringtoneUris;

    private static synchronized void loadRingtones(Context context) {
        if (ringtoneUris != null) {
            return;
        }

        Cursor cursor = null;
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            if (cursor != null) {
                ringtoneUris = new HashMap<String, Uri>(cursor.getCount());
                boolean moved = cursor.moveToFirst();
                while (moved) {
                    String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    // Each entry's URI is its base URI column with the row id appended.
                    Uri urib = ContentUris.withAppendedId(Uri.parse(
                            cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));
                    if (!TextUtils.isEmpty(title) && urib != null) {
                        // Titles are lowercased to match getRingtoneUri, and a later row with the
                        // same title replaces an earlier one.
                        ringtoneUris.put(title.toLowerCase(), urib);

                    }
                    moved = cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Makes the set for a tag on its first id. Ids are stored as strings, so adding the same id
     * twice keeps one entry.
     */
    public static void addNotificationId(Context context, String tag, int nodeId) {
        Map<String, Set<String>> maps = tagNotificationIds;
        Set<String> nodes = maps.get(tag);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + nodeId);
        if (nodes == null) {
            nodes = new HashSet<String>();
            nodes.add(String.valueOf(nodeId));
            maps.put(tag, nodes);
        } else {
            nodes.add(String.valueOf(nodeId));
        }
    }

    // The ids of a package are kept under the package name as their tag.
    public static void notifyById(Context context, String packageName, int nodeId) {
        addNotificationId(context, packageName, nodeId);
    }

    public static void notifyGroup(Context context, String packageName, String group) {
        // The id is the one PackageTimeUtils derives for this package and group, the same lookup
        // cancelByTag uses to cancel it.
        addNotificationId(context, packageName, PackageTimeUtils.getNotificationId(context, packageName, group));
    }

    public static void cancelById(Context context, String packageName, int nodeId) {
        cancelWithTag(context, packageName, nodeId);
    }

    public static void cancelAllForPackage(Context context, String packageName) {
        cancelAllWithTag(context, packageName);
    }

    /**
     * Unlike updateNotificationTag, this also cancels the visible notification before removing its
     * key.
     */
    public static void cancelByTag(Context context, String packageName, String tag) {
        synchronized (lock) {
            cancelWithTag(context, packageName, PackageTimeUtils.getNotificationId(context, packageName, tag));
            PackageTimeUtils.removeNotificationKey(context, packageName, tag);
        }
    }

    /**
     * Only removes the id from tracking, with no cancel; an unknown tag is ignored.
     */
    public static void removeNotificationId(Context context, String tag, int nodeId) {
        Set<String> nodes = tagNotificationIds.get(tag);
        if (nodes != null) {
            nodes.remove(String.valueOf(nodeId));
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + nodeId);
        }
    }
}
