/*
 * Runs GRS queries on a shared cached thread pool and avoids duplicate concurrent work. query
 * derives a tag from the request parameters, joins a still-active task registered under that tag
 * or submits a new QueryTask, then blocks for its result. The task map and cache are checked under
 * one lock, and remove takes the same lock, so a tag is looked up and registered atomically.
 * queryAsync hands work to the same pool without that check. The static accessors give the task
 * classes the pool, the config request and the notification path.
 */
package com.huawei.hms.framework.network.grs.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.request.GrsBaseTask;
import com.huawei.hms.framework.network.grs.client.CacheManager;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.request.model.TaskHolder;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestExecutor {
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("").intern());
    /**
     * Maps a parameter tag to the holder of the future running for it. An entry is replaced when a
     * new task is submitted for that tag and dropped only by remove.
     */
    private Map<String, TaskHolder> tasks = new ConcurrentHashMap<>(16);
    private final Object lock = new Object();
    private ConfigRequest configRequest;

    public static ExecutorService getExecutor(GrsRequestExecutor requestExecutor) {
        return requestExecutor.executor;
    }

    /**
     * A null task means nobody waits for the outcome, so the result is dropped. Otherwise a null
     * response goes to onNoResponse and any other response goes to onResponse.
     */
    private void notifyResult(GrsResponse grsResponse, GrsBaseTask grsBaseTask) {
        if (grsBaseTask != null) {
            String tag = StringDecoder._se_v1("").intern();
            if (grsResponse == null) {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                grsBaseTask.onNoResponse();
            } else {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                grsBaseTask.onResponse(grsResponse);
            }
        }
    }

    public static void notifyResult(GrsRequestExecutor requestExecutor, GrsResponse grsResponse, GrsBaseTask grsBaseTask) {
        requestExecutor.notifyResult(grsResponse, grsBaseTask);
    }

    public static ConfigRequest getConfigRequest(GrsRequestExecutor requestExecutor) {
        return requestExecutor.configRequest;
    }

    public GrsResponse query(GrsRequestParams grsRequestParams, String serviceName, GrsOptions grsOptions) {
        GrsResponse response;
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + serviceName);
        // The tag is the key for both the in-flight task map and the cache, so two calls with
        // equal parameters share one request.
        String grsParasTag = grsRequestParams.getBaseInfo().getGrsParasTag(false, true, grsRequestParams.getContext());
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + grsParasTag);
        Future grsQuery;
        synchronized (this.lock) {
            // Without a network no request is started and the caller gets null.
            if (!NetworkUtil.isNetworkAvailable(grsRequestParams.getContext())) {
                return null;
            }
            CacheManager.CacheEntry entry = CacheManager.getEntry(grsParasTag);
            TaskHolder taskHolder = this.tasks.get(grsParasTag);
            if (taskHolder != null && taskHolder.isActive()) {
                // Reuse the request already running for the same parameters
                grsQuery = taskHolder.getFuture();
            } else {
                // This branch runs only when no active task exists. A still-valid cache entry
                // means no fresh request is made, and null is returned.
                if (entry != null && entry.isValid()) {
                    return null;
                }
                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                grsQuery = this.executor.submit(new QueryTask(this, grsRequestParams, serviceName, grsOptions));
                // The future is registered while the lock is still held, so a concurrent call with
                // the same tag finds it and joins it instead of submitting a second request.
                this.tasks.put(grsParasTag, new TaskHolder(grsQuery));
            }
        }
        // The wait happens outside the lock, so other callers can register or join tasks
        // meanwhile. Cancellation, a failure inside the task or an interruption each end in a null
        // response, logged as a warning.
        try {
            response = (GrsResponse) grsQuery.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            response = null;
        } catch (ExecutionException e2) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e2);
            response = null;
        } catch (InterruptedException e3) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e3);
            response = null;
        }
        return response;
    }

    public void setConfigRequest(ConfigRequest configRequest) {
        this.configRequest = configRequest;
    }

    public void queryAsync(GrsRequestParams grsRequestParams, GrsBaseTask grsBaseTask, String serviceName, GrsOptions grsOptions) {
        // Unlike query, this does no tag lookup, so repeated async calls each submit their own
        // AsyncQueryTask, with grsBaseTask handed to it.
        this.executor.execute(new AsyncQueryTask(this, grsRequestParams, serviceName, grsOptions, grsBaseTask));
    }

    public void remove(String paramsTag) {
        // Taking the same lock as query keeps removal from interleaving with its
        // check-and-register step.
        synchronized (this.lock) {
            this.tasks.remove(paramsTag);
        }
    }
}
