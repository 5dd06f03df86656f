/*
 * Builds two lists of query URLs from a loaded server config, one per accepted base address using
 * the app-name path and one using the fallback path, then queries a service through an executor.
 * queryWithRetry tries the fallback URLs first and switches to the app-name URLs on 404 or 401,
 * then reports the responses it collected along with the elapsed time. queryUrlList submits one
 * task per URL, waiting briefly for each, and awaitFirstValid then waits longer on every submitted
 * future. Each task is given this manager as its GrsCallback, and onResultReady records each
 * response, caches a TTL for service-unavailable replies and, on the first success, hands the
 * response to the callback and cancels the other futures. The futures, results and bestResult
 * fields are shared between the querying thread and onResultReady, and only onResultReady is
 * synchronized.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.CacheManager;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.handler.GrsQueryParams;
import com.huawei.hms.framework.network.grs.local.model.LocalAppInfo;
import com.huawei.hms.framework.network.grs.parser.GrsLocalConfigReader;
import com.huawei.hms.framework.network.grs.request.local.GrsConfigLoader;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.report.GrsServerConfig;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * 1.拼接serviceName与urls，生成多个带有serviceName的url（包含appName与不包含appName两种）
 * 2.执行多任务查询，获取最优响应
 * 3.处理最优响应
 */
public class GrsRequestManager implements GrsCallback {
    private static final String TAG;
    /**
     * Futures of submitted tasks in submission order; cleared before the app-name pass so the
     * cancel loop in onResultReady indexes only the current pass's tasks.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<>();
    /**
     * Every response passed to onResultReady, successful or not; a copy is handed to the reporter.
     */
    private ArrayList<GrsResponse> results = new ArrayList<>();
    private JSONArray reportArray = new JSONArray();
    /**
     * Filled by initUrls, one entry per accepted base address, in the same order as fallbackUrls.
     */
    private ArrayList<String> urlsWithAppName = new ArrayList();
    private ArrayList<String> fallbackUrls = new ArrayList();
    private Context context;
    private GrsServerConfig grsConfig;
    private GrsBaseInfo baseInfo;
    private ConfigRequest callback;
    private GrsRequestParams grsParams;
    /**
     * First successful response seen by onResultReady; once set, later responses are only added to
     * results.
     */
    private GrsResponse bestResult;
    // 单个任务等待时间（s）
    private long timeoutSeconds = 1;

    static {
        TAG = "";
    }

    /**
     * initUrls runs inside the constructor, so a config with more than ten base addresses makes
     * construction throw; a missing config leaves both URL lists empty.
     */
    public GrsRequestManager(GrsRequestParams grsParams, ConfigRequest callback) {
        this.grsParams = grsParams;
        this.baseInfo = grsParams.getBaseInfo();
        this.context = grsParams.getContext();
        initUrls();
        this.callback = callback;
    }

    /**
     * Static entry point that delegates to queryWithRetry on the given manager.
     */
    public static GrsResponse startQuery(GrsRequestManager manager, ExecutorService executorService, String serviceName, GrsQueryParams queryParams) {
        return manager.queryWithRetry(executorService, serviceName, queryParams);
    }

    public GrsServerConfig getGrsConfig() {
        return grsConfig;
    }

    public void setGrsConfig(GrsServerConfig grsConfig) {
        this.grsConfig = grsConfig;
    }

    private GrsResponse queryWithRetry(ExecutorService executorService, String serviceName, GrsQueryParams queryParams) {
        long startTime = SystemClock.elapsedRealtime();
        // 先查询 fallbackUrls
        GrsResponse response = queryUrlList(executorService,fallbackUrls, serviceName,queryParams);
        // A null response maps to status 0, which matches neither retry code, so it is reported
        // and returned as is.
        int httpStatusCode = response == null ? 0 : response.getHttpStatus();
        Logger.v(TAG, StringDecoder._se_v1("").intern(), httpStatusCode);
        // 返回404/401时，改为查询带AppName的URLs
        if (httpStatusCode == HttpURLConnection.HTTP_NOT_FOUND || httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The retry needs an app name from local config or from baseInfo; if both are empty,
            // null is returned before anything is reported.
            String cachedAppName = getCachedAppName();
            if (TextUtils.isEmpty(cachedAppName) && TextUtils.isEmpty(baseInfo.getAppName())) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
            // 清除历史的 futures
            futures.clear();
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            // Example: fallback URLs answer 404, futures are cleared, and the same per-URL loop
            // runs over urlsWithAppName, whose result replaces the first.
            response = queryUrlList(executorService,urlsWithAppName, serviceName,queryParams);
        }
        // Measured from before the fallback pass, so the time covers both passes when a retry
        // happened.
        long loadTime = SystemClock.elapsedRealtime() - startTime;
        // 上报本次请求
        GrsReporter.reportRequests(new ArrayList<>(results), loadTime, reportArray, context);
        return response;
    }

    // 查询全部URLS
    public GrsResponse queryAllUrls(ExecutorService executorSe, String serviceName, GrsQueryParams queryParams) {
        // Stays null unless the outer task finishes within the timeout; every exception and the
        // timeout are only logged.
        GrsResponse response = null;
        if (urlsWithAppName == null || fallbackUrls == null) {
            return response;
        }
        try {
            int allQueryTimeout;
            GrsServerConfig grsConfig = getGrsConfig();
            if (grsConfig == null){
                // Without a loaded config the whole query is allowed 10 seconds.
                allQueryTimeout = 10;
            } else {
                allQueryTimeout = grsConfig.getQueryTimeout();
            }
            // The outer task runs on the same executor it is given; on timeout this future is not
            // cancelled here.
            Future<GrsResponse> future = executorSe.submit(new GrsAllQueryTask(this, executorSe, serviceName, queryParams));
            response = future.get(allQueryTimeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        } catch (TimeoutException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        } catch (Exception e){
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
        }
        return response;
    }

    /**
     * Empty URLs are skipped but the index i still follows list position, so each task gets its
     * URL's index.
     */
    private GrsResponse queryUrlList(ExecutorService executorService, ArrayList<String> urlList, String serviceName, GrsQueryParams queryParams) {
        // 初始化一个空响应
        GrsResponse response = null;
        for (int i = 0; i < urlList.size(); i++) {
            // 逐个从 urlList 中取出URL
            String url = urlList.get(i);
            boolean shouldBreak = false;
            if (!TextUtils.isEmpty(url)) {
                // 创建查询任务，并提交到线程池
                GrsBaseTask queryTask = new GrsBaseTask(url, i, this, context,serviceName,baseInfo,queryParams);
                Future<GrsResponse> future;
                future = executorService.submit(queryTask.getCallable());
                // 将 Future 对象存储在列表中
                futures.add(future);
                try {
                    // 从 Future 中获取查询结果
                    response = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (null != response && response.isSuccess()) {
                        // 请求成功，进入下一步处理
                        shouldBreak = true;
                        Logger.i(TAG,StringDecoder._se_v1("").intern());
                    }
                } catch (CancellationException e) {
                    shouldBreak = true;
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e) {
                    shouldBreak = true;
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (TimeoutException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                }
            }
            // 请求成功、任务被取消或中断时跳出循环
            if (shouldBreak) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                break;
            }
        }
        // The last response, even a failed one, is handed on so slower futures still get a chance
        // to succeed.
        return awaitFirstValid(response);
    }

    /**
     * Walks the futures in order, waiting up to 40000 ms on each until a successful response is
     * held; futures already done return at once. A later failed response overwrites an earlier
     * one, exceptions keep the previous value, and a timed-out future is cancelled, so the result
     * may be null or unsuccessful.
     */
    private GrsResponse awaitFirstValid(GrsResponse response) {
        int count = futures.size();
        for (int i = 0; i < count; i++) {
            if (null != response && response.isSuccess()) {
                break;
            }
            try {
                response = futures.get(i).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                if (!futures.get(i).isCancelled()) {
                    futures.get(i).cancel(true);
                }
            }
        }
        return response;
    }

    private void initUrls() {
        // The loaded config is also stored for queryAllUrls to read its timeout.
        GrsServerConfig config = GrsConfigLoader.load(context);
        if (config == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // 存储读取的配置内容
        setGrsConfig(config);

        // 从配置内容中获取全球路由站点地址
        List<String> globalRouteAddress = config.getBaseUrls();
        // With no base addresses both URL lists stay empty, so later queries submit nothing and
        // return null.
        if (globalRouteAddress == null || globalRouteAddress.size() <= 0) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 1、globalRouteAddresses不能超过10个
        if (globalRouteAddress.size() > 10) {
            // More than ten base addresses is rejected with an exception rather than trimmed.
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        // 2、获取带AppName的路径格式
        String strategyUrlSuffix = config.getAppQueryPathFormat();
        // 3、获取fallback路径
        String backupUrlSuffix = config.getQueryPath();
        if (globalRouteAddress.size()>0){
            for ( String route: globalRouteAddress){
                // Addresses without the required prefix are skipped, so both lists can be shorter
                // than the config's list but stay the same length as each other.
                if(!route.startsWith(StringDecoder._se_v1("").intern())){
                    Logger.w(TAG,StringDecoder._se_v1("").intern());
                    continue;
                }
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(route);
                // The app name from local config is preferred; the baseInfo app name is used only
                // when the local one is empty, and it fills the placeholder in the app-name path
                // format.
                urlBuilder.append(TextUtils.isEmpty(getCachedAppName()) ? String.format(Locale.ROOT, strategyUrlSuffix, baseInfo.getAppName()) : String.format(Locale.ROOT, strategyUrlSuffix, getCachedAppName()));
                String reqParamJoint = baseInfo.getGrsReqParamJoint(false, false, StringDecoder._se_v1("").intern(), context);
                String separator = StringDecoder._se_v1("").intern();
                // The separator is appended only when there are parameters to add.
                if (!TextUtils.isEmpty(reqParamJoint)) {
                    urlBuilder.append(separator);
                    urlBuilder.append(reqParamJoint);
                }
                urlsWithAppName.add(urlBuilder.toString());

                StringBuilder fallbackBuilder = new StringBuilder();
                fallbackBuilder.append(route);
                fallbackBuilder.append(backupUrlSuffix);
                // 对于带 AppName 的服务路由请求
                String reqParamJointWithAppName = baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);
                if (!TextUtils.isEmpty(reqParamJointWithAppName)) {
                    fallbackBuilder.append(separator);
                    fallbackBuilder.append(reqParamJointWithAppName);
                }
                // Added right after its app-name twin, so index i names the same base address in
                // both lists.
                fallbackUrls.add(fallbackBuilder.toString());
            }
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern(), urlsWithAppName, fallbackUrls);
    }

    private String getCachedAppName() {
        // Read on each call; with no reader or no local app info the result is the empty string.
        GrsLocalConfigReader grsLocalConfigReader = GrsLocalConfigReader.getInstance(context.getPackageName(), baseInfo);
        LocalAppInfo localInfo = grsLocalConfigReader != null ? grsLocalConfigReader.getLocalAppInfo() : null;
        String appName = "";
        if (localInfo != null) {
            appName = localInfo.getAppName();
            Logger.v(TAG, StringDecoder._se_v1("").intern(), appName);
        }
        return appName;
    }

    /**
     * Synchronized because it is reached from task threads while the query thread still works with
     * the same fields. The response is recorded before any check, so the reporter sees responses
     * that arrive after a success too.
     */
    @Override
    public synchronized void onResultReady(GrsResponse response) {
        results.add(response);
        if (null != bestResult && bestResult.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // A service-unavailable reply stores its cache TTL with the current elapsed time under the
        // params key and never becomes bestResult.
        if (response.isServiceUnavailable()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            CacheManager.CacheEntry entry = new CacheManager.CacheEntry(response.getCacheTtl(), SystemClock.elapsedRealtime());
            CacheManager.putEntry(baseInfo.getGrsParasKey(false,
                true, context), entry);
            return;
        }

        if (!response.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // Only the first success reaches the callback, because the bestResult check above returns
        // early afterwards.
        this.bestResult = response;
        callback.handleResponse(baseInfo, response, context, grsParams);

        // Cancels every future whose index does not match the winning endpoint in either list.
        // Example: three futures and a success from fallbackUrls index 1 cancel futures 0 and 2.
        for (int i = 0; i < futures.size(); i++) {
            if (!(urlsWithAppName.get(i).equals(response.getEndpoint())) && !(fallbackUrls.get(i).equals(response.getEndpoint()))) {
                if (!futures.get(i).isCancelled()) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                    futures.get(i).cancel(true);
                }
            }
        }
    }
}
