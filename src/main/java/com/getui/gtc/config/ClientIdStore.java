/*
 * Works out the client id and the server lists this process uses. init reads app meta-data into
 * the static fields, splits the server strings into a map for ServerManager, and then looks for an
 * id in order: the current field, the stored remote id, the encrypted cache file, and finally a
 * local id. That local id comes from the store, a database, shared preferences, a cache file, or a
 * newly generated value. Only when the local path is taken does fetchRemoteId run; its result
 * replaces clientId, notifies and clears the queued callbacks, and is saved to the store and the
 * cache file. addCallback hands over the current id at once and queues the callback for that later
 * result.
 */
package com.getui.gtc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.DbManager;
import com.getui.gtc.db.LocalStore;
import com.getui.gtc.fetch.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.DatabaseStorage;
import com.getui.gtc.storage.FileStorage;
import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.i.logging.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdStore {
    /**
     * Local id found in the database, shared preferences or cache file; init repeats that lookup
     * only while this is empty.
     */
    public static String storedId;
    /**
     * Local id taken from the store or newly generated; init checks it before storedId.
     */
    public static String cachedId;
    /**
     * Volatile so that a value written by the fetch callback is visible to threads that read it
     * afterwards.
     */
    public static volatile String clientId;
    /**
     * Raw server lists from meta-data, split in init with the separator; a null list makes split
     * throw, and init then uses that group's default.
     */
    public static String primaryServers;
    public static String backupServers;
    public static String secondaryServers;
    /**
     * Defaults to the package name, so GtcProvider.context() must already be available when this
     * class loads.
     */
    public static String appKey = GtcProvider.context().getPackageName();
    /**
     * Filled by addCallback, notified and emptied by the fetch result in fetchRemoteId.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();
    /**
     * appId and appSecret keep these defaults unless init finds a non-empty meta-data value.
     */
    public static String appId = StringDecoder._se_v1("").intern();
    public static String appSecret = StringDecoder._se_v1("").intern();

    public static void init() {
        // Keys for the three server groups in configServers, plus the separator that splits each
        // list.
        String backupNode = StringDecoder._se_v1("").intern();
        String secondaryNode = StringDecoder._se_v1("").intern();
        String primaryNode = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();

        try {
            // GET_META_DATA is needed for info.metaData to be filled; any failure here, such as a
            // missing package, is logged and every field keeps its default.
            ApplicationInfo info = GtcProvider.context()
                    .getPackageManager()
                    .getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and then no field is overridden.
            if (info.metaData != null) {
                // Each value overrides its field only when non-empty, so an empty entry leaves the
                // previous value in place.
                String metaPrimary = info.metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(metaPrimary)) {
                    primaryServers = metaPrimary;
                }

                String metaBackup1 = info.metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(metaBackup1)) {
                    backupServers = metaBackup1;
                }

                String metaSecondary = info.metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(metaSecondary)) {
                    secondaryServers = metaSecondary;
                }

                String metaAppId = info.metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(metaAppId)) {
                    appId = metaAppId;
                }

                String metaAppSecret = info.metaData.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(metaAppSecret)) {
                    appSecret = metaAppSecret;
                }

                // The first non-empty of several meta-data keys wins.
                String appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                // Nine keys are tried in turn and appKey takes the first non-empty one; for
                // example, if the first two are empty and the third holds a value, that value
                // wins; if all nine are empty, appKey stays the package name.
                if (TextUtils.isEmpty(appKeyRes)) {
                    appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                    if (TextUtils.isEmpty(appKeyRes)) {
                        appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                        if (TextUtils.isEmpty(appKeyRes)) {
                            appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                            if (TextUtils.isEmpty(appKeyRes)) {
                                appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                                if (TextUtils.isEmpty(appKeyRes)) {
                                    appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                                    if (TextUtils.isEmpty(appKeyRes)) {
                                        appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                                        if (TextUtils.isEmpty(appKeyRes)) {
                                            appKeyRes = info.metaData.getString(StringDecoder._se_v1("").intern());
                                            if (TextUtils.isEmpty(appKeyRes)) {
                                                String fallbackKey = info.metaData.getString(StringDecoder._se_v1("").intern());
                                                if (!TextUtils.isEmpty(fallbackKey)) {
                                                    appKey = fallbackKey;
                                                }
                                            } else {
                                                appKey = appKeyRes;
                                            }
                                        } else {
                                            appKey = appKeyRes;
                                        }
                                    } else {
                                        appKey = appKeyRes;
                                    }
                                } else {
                                    appKey = appKeyRes;
                                }
                            } else {
                                appKey = appKeyRes;
                            }
                        } else {
                            appKey = appKeyRes;
                        }
                    } else {
                        appKey = appKeyRes;
                    }
                } else {
                    appKey = appKeyRes;
                }
            }
        } catch (Throwable e) {
            LogUtil.error(e);
        }

        // Maps each node key to its list of servers, giving three entries once the blocks below
        // run.
        Map<String, List<String>> configServers = new HashMap<>();

        // Each server list falls back to its built-in default when it was not configured.
        String defaultServers;
        // A null primaryServers throws NullPointerException in split, which the catch turns into
        // the built-in default list.
        try {
            String[] primarySplit = primaryServers.split(separator);
            configServers.put(primaryNode, Arrays.asList(primarySplit));
        } catch (Throwable e) {
            defaultServers = StringDecoder._se_v1("").intern();
            configServers.put(primaryNode, Arrays.asList(defaultServers.split(separator)));
        }

        try {
            String[] secondarySplit = secondaryServers.split(separator);
            configServers.put(secondaryNode, Arrays.asList(secondarySplit));
        } catch (Throwable e) {
            defaultServers = StringDecoder._se_v1("").intern();
            configServers.put(secondaryNode, Arrays.asList(defaultServers.split(separator)));
        }

        try {
            String[] backupSplit = backupServers.split(separator);
            configServers.put(backupNode, Arrays.asList(backupSplit));
        } catch (Throwable e) {
            String defaultBackupServers = StringDecoder._se_v1("").intern();
            configServers.put(backupNode, Arrays.asList(defaultBackupServers.split(separator)));
        }

        // The built-in map is registered first so that updateConfigServerMap runs with it already
        // present.
        ServerManager.addBuildInServerMap(configServers);
        ServerManager.updateConfigServerMap();
        // Precedence: an id already in memory, then the remote id held by the store, then the
        // encrypted cache file.
        if (TextUtils.isEmpty(clientId)) {
            clientId = DbManager.ConfigHolder.getInstance().store.remoteClientId;
            if (TextUtils.isEmpty(clientId)) {
                // readFromFile returns null when the file is missing or cannot be read or
                // decrypted.
                clientId = readFromFile();
            }
        }

        // Only this local path starts a remote fetch; an id found above skips fetchRemoteId
        // entirely.
        if (TextUtils.isEmpty(clientId)) {
            String readyId;
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = DbManager.ConfigHolder.getInstance().store.localClientId;
            }

            if (TextUtils.isEmpty(cachedId)) {
                // Mode 0 opens the preferences privately; the three sources are tried in order and
                // the first non-empty one is kept.
                if (TextUtils.isEmpty(storedId)) {
                    Context context = GtcProvider.context();
                    readyId = DatabaseStorage.readFromDatabase(context);
                    if (TextUtils.isEmpty(readyId)) {
                        readyId = context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0)
                                .getString(StringDecoder._se_v1("").intern(), null);
                    }

                    if (TextUtils.isEmpty(readyId)) {
                        readyId = FileStorage.readCache(context);
                    }

                    // May still be empty, in which case a new id is generated below and the next
                    // init runs this lookup again.
                    storedId = readyId;
                }

                if (!TextUtils.isEmpty(storedId)) {
                    readyId = storedId;
                } else {
                    // Generate a new local id from a random UUID, the time and the package name.
                    StringBuilder idBuilder = new StringBuilder();
                    String prefix = StringDecoder._se_v1("").intern();
                    idBuilder.append(prefix);
                    long timestamp = System.currentTimeMillis();
                    String pkgName = GtcProvider.context().getPackageName();
                    String rawUUID = UUID.randomUUID().toString();
                    String separatorKey = StringDecoder._se_v1("").intern();
                    String payload = rawUUID + separatorKey + timestamp + separatorKey + pkgName;
                    // Hashes the joined UUID, time and package name, so two calls give different
                    // tokens even in the same package.
                    String secureToken = CryptoUtils.digestHex(payload);
                    idBuilder.append(secureToken);
                    char lastChar = secureToken.charAt(secureToken.length() - 1);
                    if (lastChar < 16) {
                        idBuilder.append(StringDecoder._se_v1("").intern());
                    }

                    // Appends the last token character's code in hex; for a token ending in 'a'
                    // (code 97) this adds "61", giving prefix + token + "61".
                    idBuilder.append(Integer.toHexString(lastChar));
                    cachedId = idBuilder.toString();
                    LocalStore store = DbManager.ConfigHolder.getInstance().store;
                    // The in-memory localClientId is updated only when saving under key 9
                    // succeeds, so a failed save leaves it unchanged and a later init generates
                    // again.
                    if (store.save(9, cachedId)) {
                        store.localClientId = cachedId;
                    }

                    readyId = cachedId;
                }
            } else {
                readyId = cachedId;
            }

            // clientId holds the local id straight away, so callers have a value while the remote
            // fetch is pending.
            clientId = readyId;
            fetchRemoteId(readyId);
        }

        StringBuilder logBuilder = new StringBuilder();
        String logPrefix = StringDecoder._se_v1("").intern();
        logBuilder.append(logPrefix).append(clientId);
        Log.d(StringDecoder._se_v1("").intern(), logBuilder.toString());
    }

    /**
     * The callback receives the current id at once, which may still be the local id or null, and
     * is queued for a later differing remote id; if onSuccess throws, the callback is not queued.
     */
    public static void addCallback(GtcIdCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    /**
     * Overwrites the cache file with the encrypted bytes of data, creating the file first when
     * needed; any failure, including a null data, is logged and the file may be left unchanged.
     */
    public static void saveToFile(String data) {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        FileOutputStream outputStream = null;

        try {
            if (writeLock.tryLock()) {
                File cacheFile = new File(getCacheFilePath());
                if (cacheFile.exists() || cacheFile.createNewFile()) {
                    outputStream = new FileOutputStream(getCacheFilePath());
                    outputStream.write(CryptoUtils.encryptBytes(data.getBytes(StringDecoder._se_v1("").intern())));
                }
            }
        } catch (Throwable e) {
            LogUtil.fileError(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.fileError(e);
                }
            }

            writeLock.unlock();
        }
    }

    /**
     * Returns the live list rather than a copy; fetchRemoteId iterates it and then clears it.
     */
    public static List<GtcIdCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * The fetched id always replaces clientId; queued callbacks hear about it only when it differs
     * from the local id sent.
     */
    private static void fetchRemoteId(final String localId) {
        ConfigFetcher.fetchConfigAsync(localId, new ConfigFetcher.Callback() {
            @Override
            public final void onResult(String remoteId) {
                ClientIdStore.clientId = remoteId;
                if (!TextUtils.equals(localId, remoteId)) {
                    try {
                        Log.d(
                                StringDecoder._se_v1("").intern(),
                                new StringBuilder(StringDecoder._se_v1("").intern())
                                        .append(ClientIdStore.clientId)
                                        .toString()
                        );
                        // If one callback throws, the remaining ones are skipped and the warning
                        // is logged, but the list is still cleared below.
                        for (GtcIdCallback callback : ClientIdStore.getCallbacks()) {
                            callback.onSuccess(ClientIdStore.clientId);
                        }
                    } catch (Throwable ex) {
                        LogUtil.warn(ex);
                    }
                }
                // Cleared in every case, so this path notifies each queued callback at most once.
                ClientIdStore.getCallbacks().clear();
                LocalStore store = DbManager.ConfigHolder.getInstance().store;
                String latestId = ClientIdStore.clientId;
                // Saved under key 4, the store's remoteClientId, so the next init finds it at the
                // store lookup before reading the file.
                if (store.save(4, latestId)) {
                    store.remoteClientId = latestId;
                }
                // Also written to the cache file, which the next init reads when the store holds
                // no remote id.
                ClientIdStore.saveToFile(ClientIdStore.clientId);
            }
        });
    }

    /**
     * Reads the whole cache file in 1024-byte chunks, decrypts it and decodes the text; returns
     * null if the file is absent or any step fails.
     */
    private static String readFromFile() {
        if (!(new File(getCacheFilePath())).exists()) {
            return null;
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream byteOut = null;
        String result = null;

        try {
            inputStream = new FileInputStream(getCacheFilePath());
            byteOut = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteOut.write(buffer, 0, bytesRead);
            }

            byte[] fileBytes = byteOut.toByteArray();
            result = new String(CryptoUtils.decryptBytes(fileBytes), StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            LogUtil.fileError(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.fileError(e);
                }
            }

            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (Exception e) {
                    LogUtil.fileError(e);
                }
            }
        }

        return result;
    }

    /**
     * Builds the cache path in a directory under the sdcard path, creating that directory if
     * missing, with a file name made from the package name and a fixed suffix; returns null when
     * no context is available.
     */
    private static String getCacheFilePath() {
        Context context = GtcProvider.context();
        if (context != null) {
            File dirFile = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            return dirFile.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder._se_v1("").intern();
        } else {
            return null;
        }
    }
}
