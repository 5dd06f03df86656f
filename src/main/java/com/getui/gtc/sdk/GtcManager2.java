/*
 * Singleton that runs SDK setup and later requests on one background HandlerThread, so they
 * execute in post order without blocking callers. The constructor initializes client-id storage,
 * DIM settings and the task manager on the calling thread, then posts a job that builds this
 * module's SdkInfo and passes it to the stub cache. fetchCid, submitSdkInfo and removeEntries each
 * post to the same handler, so their work runs after that first refresh. Each posted job catches
 * and logs its own errors, so one failure does not stop the thread.
 */
package com.getui.gtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dyc.config.SdkConfigApi;
import com.getui.gtc.entity.PayloadBatch;
import com.getui.gtc.i.dim.DimSettingsLoader;
import com.getui.gtc.i.logging.LogUtil;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.stub.StubCache;
import com.getui.gtc.task.TaskManager;

import java.util.Arrays;
import java.util.Map;

public final class GtcManager2 {
    /**
     * Stub cache singleton that receives every refresh made by the posted jobs.
     */
    public final StubCache sdk;
    /**
     * Bound to the looper of the dedicated thread; every posted Runnable runs there one at a time.
     */
    private final Handler handler;

    private GtcManager2() {
        // The thread must be started before getLooper, which returns null for a thread that has
        // not been started.
        HandlerThread thread = new HandlerThread(H7eed4a13._se_v1("").intern());
        thread.start();
        handler = new Handler(thread.getLooper());
        sdk = StubCache.InstanceHolder.getInstance();
        // Runs synchronously during construction, before the posted job reads ClientIdStore.appKey
        // and clientId.
        ClientIdStore.init();
        DimSettingsLoader.InstanceHolder.getInstance();
        TaskManager.start();


        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // appKey and clientId are read when the job runs on the background thread, not
                    // when the constructor posted it.
                    SdkInfo.Builder builder = new SdkInfo.Builder().moduleName(H7eed4a13._se_v1("").intern())
                            .version(H7eed4a13._se_v1("").intern())
                            .appid(ClientIdStore.appKey)
                            .cid(ClientIdStore.clientId)
                            .psUrl(String.format(H7eed4a13._se_v1("").intern(), ServerManager.getServer(H7eed4a13._se_v1("").intern())));

                    try {                    // 仅当对应类存在时才添加该 stub
                        // Class.forName throws ClassNotFoundException when the class is absent,
                        // which skips addStub; any other error falls to the outer catch.
                        Class.forName(H7eed4a13._se_v1("").intern());
                        builder.addStub(H7eed4a13._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignored) {
                    }
                    sdk.refresh(builder.build());
                } catch (Throwable e) {
                    LogUtil.warn(e);
                }
            }
        });
    }

    /**
     * Returns the client id stored at call time, before the callback is registered; registration
     * happens later on the handler thread.
     */
    public final String fetchCid(final GtcIdCallback callback) {    // 获取 CID
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClientIdStore.addCallback(callback);    // 加入CID回调监听器
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });


        return ClientIdStore.clientId;    // 直接返回CID
    }

    /**
     * The refresh runs later on the handler thread using the same info reference, so changes the
     * caller makes to it in the meantime can show up in what is refreshed.
     */
    public final void submitSdkInfo(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sdk.refresh(info);
                } catch (Throwable e) {
                    LogUtil.warn(e);
                }
            }
        });
    }

    /**
     * The null check runs on the background thread, so a null array simply ends the job without
     * logging the ids.
     */
    public final void removeEntries(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ids == null) {
                        return;
                    }

                    LogUtil.debug(H7eed4a13._se_v1("").intern() + Arrays.toString(ids));

                    for (int id : ids) {
                        // Configs are re-read for each id, so changes saved for an earlier id are
                        // seen; a null map ends the whole job and skips the remaining ids.
                        Map<String, Map<String, String>> map = SdkConfigApi.getAllConfigs(GtcProvider.context());
                        if (map == null) {
                            return;
                        }

                        for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                            Map<String, String> values = entry.getValue();
                            if (values == null) {
                                continue;
                            }

                            PayloadBatch batch = PayloadBatch.parse(values);
                            if (batch == null) {
                                continue;
                            }

                            // A config without an entry for this id is passed over and the next
                            // config is tried.
                            PayloadBatch.PayloadEntry payloadEntry = batch.getEntry(id);
                            if (payloadEntry == null) {
                                continue;
                            }

                            LogUtil.debug(H7eed4a13._se_v1("").intern() + id + H7eed4a13._se_v1("").intern());
                            sdk.refresh(payloadEntry.title);
                            // After refreshing with the entry's title, the entry is removed from
                            // the batch, the batch is rewritten as JSON into the values, and the
                            // config is saved under its original key.
                            batch.entries.remove(id);
                            values.put(H7eed4a13._se_v1("").intern(), batch.toJson());
                            SdkConfigApi.saveConfig(GtcProvider.context(), entry.getKey(), values);
                            // For each id, only the first config holding that id is changed.
                            break;
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.warn(e);
                }
            }
        });
    }

    /**
     * The constructor runs once, during JVM initialization of this holder class, even when the
     * first getInstance calls come from several threads at once.
     */
    public static final class InstanceHolder {
        private static final GtcManager2 instance = new GtcManager2();

        public static GtcManager2 getInstance() {
            return instance;
        }
    }
}
