/*
 * An AsyncTask that sends one ServerRequest over HTTP in the background, retries on some failures,
 * and hands the final ServerResponse to a ResponseListener. doInBackground registers the task with
 * TaskManager and runs requestWithRetry, which repeats doRequest until shouldRetry says stop and
 * stores the outcome in result. onFinished is then called on the background thread. onPostExecute
 * removes the task from TaskManager's list and passes the stored result to onResponse, building a
 * fallback response if it is null. cancelRequest disconnects the HttpTransport kept from the
 * latest attempt.
 */
package com.huawei.updatesdk.bean;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.runtime.AppIdentity;
import com.huawei.updatesdk.service.runtime.TaskManager;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.net.HttpTransport;
import com.huawei.updatesdk.service.base.log.output.writer.Logger2;
import com.huawei.updatesdk.lookup.CodecUtils;
import com.huawei.updatesdk.service.base.utils.network.NetworkStatus;
import com.huawei.updatesdk.service.store.bean.protocol.ResponseListener;
import com.huawei.updatesdk.service.store.bean.protocol.ServerRequest;
import com.huawei.updatesdk.service.store.bean.protocol.ServerResponse;
import com.huawei.updatesdk.service.store.context.AppContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AppCheckTask extends AsyncTask<ServerRequest, Void, ServerResponse> {

    /**
     * 请求接口
     */
    public ServerRequest request;

    /**
     * 响应接口
     */
    private ResponseListener listener;

    /**
     * ServerResponse实例
     */
    private ServerResponse result = null;

    /**
     * Transport of the most recent attempt, replaced by each doRequest call and kept so that
     * cancelRequest can disconnect it.
     */
    private HttpTransport httpClient = null;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    public AppCheckTask(ServerRequest request, ResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Fills ret from the JSON text and sets status 0 only if both parsing and fromJson succeed; on
     * any exception it logs and returns ret with its status untouched.
     */
    private ServerResponse parseResponse(String content, ServerResponse ret) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            ret.fromJson(jsonObject);
            ret.setStatus(0);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        return ret;
    }

    /**
     * Does nothing when ret is null, which happens when BeanRegistry.create threw before doRequest
     * assigned its response.
     */
    private void setFailure(ServerResponse ret, int status,
                            ServerResponse.ResultCode resultCode, Throwable e) {
        if (ret != null) {
            ret.setStatus(status);
            ret.setResultCode(resultCode);
            ret.setErrorMessage(e.toString());
        }
    }

    /**
     * The order of tests matters: SocketTimeoutException and ConnectTimeoutException extend
     * InterruptedIOException, and ConnectException is an IOException. Checked later, they would
     * fall into the interrupted or IO branches. Statuses 1 and 2 are the only ones shouldRetry
     * retries, so an interrupt (status 0) stops the loop. An unmatched throwable keeps its status
     * and only gets the message.
     */
    private void handleFailure(ServerResponse ret, Throwable e, String method) {
        if (e instanceof ConnectException) {
            setFailure(ret, 1, ServerResponse.ResultCode.CONNECT_ERROR, e);
        } else if (e instanceof SocketTimeoutException
            || e instanceof ConnectTimeoutException) {
            setFailure(ret, 2, ServerResponse.ResultCode.CONNECT_ERROR, e);
        } else if (e instanceof IllegalArgumentException) {
            setFailure(ret, 5, ServerResponse.ResultCode.PARAM_ERROR, e);
        } else if (e instanceof IllegalAccessException) {
            setFailure(ret, 1, ServerResponse.ResultCode.ACCESS_ERROR, e);
        } else if (e instanceof ArrayIndexOutOfBoundsException) {
            setFailure(ret, 6, ServerResponse.ResultCode.INDEX_ERROR, e);
        } else if (e instanceof InterruptedException
                || e instanceof InterruptedIOException) {
            setFailure(ret, 0, ServerResponse.ResultCode.INTERRUPTED, e);
            UpdateLogger
                    .logError(StringDecoder.decode("").intern()
                            , StringDecoder.decode("").intern());
        } else if (e instanceof IOException) {
            setFailure(ret, 1, ServerResponse.ResultCode.IO_ERROR, e);
        } else if (ret != null) {
            ret.setErrorMessage(e.toString());
        }
        // Every failure is logged, including unmatched ones; the method argument carries
        // doRequest's traceID, which can be null.
        logError(method, e);
    }

    /**
     * The message joins the exception class name, the passed string, the request method and the
     * current retryCount, and is written to both loggers.
     */
    private void logError(String method, Throwable e) {
        String message = StringDecoder.decode("").intern() + StringDecoder.decode("").intern() + e.getClass().getName()
                + StringDecoder.decode("").intern() + method + StringDecoder.decode("").intern()
                + request.getMethod() + StringDecoder.decode("").intern() + retryCount;
        String tag = StringDecoder.decode("").intern();
        Logger2.logError(tag, message, e);
        UpdateLogger.logError(tag
                , StringDecoder.decode("").intern()
                        + message);
    }

    /**
     * 判断返回数据是否无效
     *
     * @return 数据是否无效
     */
    private boolean isInvalidResponse(String content) {
        // Content that fails this check makes doRequest set status 1 with INVALID_CONTENT, which
        // shouldRetry treats as retryable.
        return TextUtils.isEmpty(content) || !CodecUtils.isEnclosed(content);
    }

    /**
     * is called on the UI thread;
     * deliver the result of the request to the listener
     */
    private void deliverResponse(ServerResponse serverResponse) {
        String errMsg = StringDecoder.decode("").intern();
        // A cancelled task or a missing listener gets no onResponse, although onFinished was
        // already called from doInBackground.
        if (isCancelled() || listener == null) {
            return;
        }
        ServerResponse toDeliver = serverResponse;
        if (toDeliver == null) {
            String tag = StringDecoder.decode("").intern();
            Logger2.logInfo(tag, StringDecoder.decode("").intern());
            ServerResponse error = null;
            try {
                error = BeanRegistry.create(request.getMethod());
            } catch (InstantiationException e) {
                Logger2.logError(tag, errMsg + request.getMethod(), e);
            } catch (IllegalAccessException e) {
                Logger2.logError(tag, errMsg + request.getMethod(), e);
            }
            // A null result becomes status 1: a plain ServerResponse with PARAM_ERROR if no typed
            // bean could be created, otherwise the typed bean with ACCESS_ERROR.
            if (error == null) {
                error = new ServerResponse();
                error.setResultCode(ServerResponse.ResultCode.PARAM_ERROR);
            } else {
                error.setResultCode(ServerResponse.ResultCode.ACCESS_ERROR);
            }
            error.setStatus(1);
            toDeliver = error;
        }

        listener.onResponse(request, toDeliver);
    }

    /**
     * @param response 数据
     */
    private void logResponse(String response) {
        boolean empty = TextUtils.isEmpty(response);
        UpdateLogger.logError(StringDecoder.decode("").intern(),
                empty ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());
    }

    /**
     * Post-increment means the checks see the count before this retry. Failed attempts one to
     * three see 0, 1 and 2 and retry; the fourth sees 3 and stops. That gives at most four
     * attempts, with retryCount ending at 4.
     */
    private boolean shouldRetry(ServerResponse response) {
        if (isCancelled()) {
            return false;
        }
        int status = response.getStatus();
        // 连接失败或超时时重试，最多重试3次
        if (status == 1 || status == 2) {
            int previousCount = this.retryCount++;
            String tag = StringDecoder.decode("").intern();
            String separator = StringDecoder.decode("").intern();
            if (previousCount >= 3) {
                Logger2.logError(tag,
                        StringDecoder.decode("").intern() + retryCount
                        + separator + status);
                return false;
            } else {
                Logger2.logError(tag,
                        StringDecoder.decode("").intern() + retryCount + separator + status);
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to a fixed string when AppIdentity returns an empty id.
     */
    private String getDeviceId() {
        String deviceId = AppIdentity.getAppId();
        return TextUtils.isEmpty(deviceId) ? StringDecoder.decode("").intern() : deviceId;
    }

    /**
     * 通知Listener
     */
    private void notifyListener() {
        deliverResponse(result);
    }

    /**
     * 真正执行请求的方法
     * 请求后将结果保存到ServerResponse中并返回
     */
    public ServerResponse doRequest() {
        // 返回数据实体
        ServerResponse response = null;
        String errMsg = StringDecoder.decode("").intern();
        String traceIdPrefix = StringDecoder.decode("").intern();
        String derAppinfo = StringDecoder.decode("").intern();
        String traceID = null;
        try {
            // The bean is created before the network check, so if create throws, response stays
            // null and the guard below gives status 5 with PARAM_ERROR.
            response = BeanRegistry.create(request.getMethod());
            // No network gives status 3, which shouldRetry does not retry.
            if (!NetworkStatus.isAvailable(AppContext.getInstance().getContext())) {
                // 网络异常
                response.setStatus(3);
                response.setResultCode(ServerResponse.ResultCode.NO_NETWORK);
            } else {
                String url = request.getUrl();
                // 埋点
                traceID = request.getTraceId();
                Logger2.logError(derAppinfo, StringDecoder.decode("").intern() + request.getMethod()
                        + traceIdPrefix + traceID + errMsg + url);
                // The transport is stored in the field before sending, so that cancelRequest can
                // disconnect it during the call.
                HttpTransport client = httpClient = new HttpTransport();
                String methodType = StringDecoder.decode("").intern();
                HttpTransport.Result httpResult = client.sendRequest(url, request.getBody(),
                        methodType, getDeviceId(), AppContext.getInstance().getContext());
                String content = httpResult.getContent();
                // 设置Http状态码
                response.setHttpStatus(httpResult.getCode());
                UpdateLogger.logInfo(derAppinfo, StringDecoder.decode("").intern()
                        + response.getHttpStatus());
                // 服务端5xx错误时状态置0并直接返回
                if (httpResult.getCode() / 100 == 5) {
                    response.setStatus(0);
                    return response;
                } else if (isInvalidResponse(content)) {
                    // 设置报文异常
                    response.setStatus(1);
                    response.setResultCode(ServerResponse.ResultCode.INVALID_CONTENT);
                    logResponse(content);
                } else {
                    response = parseResponse(content, response);
                    Logger2.logError(derAppinfo,
                            StringDecoder.decode("").intern() + request.getMethod() + traceIdPrefix + traceID
                                    + errMsg + url
                                    + StringDecoder.decode("").intern()
                                    + response.toJson());
                }
            }
        } catch (Throwable e) {
            // traceID is still null if the failure happened before it was read from the request.
            handleFailure(response, e, traceID);
        }

        // 防空保护
        if (response == null) {
            response = new ServerResponse();
            response.setStatus(5);
            response.setResultCode(ServerResponse.ResultCode.PARAM_ERROR);
        }

        return response;
    }

    @Override
    public ServerResponse doInBackground(ServerRequest... params) {
        Logger2.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + request.getMethod());
        // Registered before any network work; onPostExecute removes it from the same list.
        TaskManager.addTask(this);
        // 执行请求（含重试）
        ServerResponse response = requestWithRetry();
        if (listener != null) {
            // Runs on the background thread with the final response, before onPostExecute delivers
            // result on the UI thread.
            listener.onFinished(request, response);
        }
        return response;
    }

    @Override
    public void onPostExecute(ServerResponse response) {
        Logger2.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + request.getMethod());
        TaskManager.getTasks().remove(this);
        // Delivers the result field that requestWithRetry stored, not the response parameter.
        notifyListener(); // 通知Listener
    }

    /**
     * 类似execute方法，用于指定传入一个Executor用于执行task
     */
    public final void executeOn(Executor executor) {
        // Passes the constructor's request as the parameter, but doInBackground ignores params and
        // uses the field.
        executeOnExecutor(executor, request);
    }

    /**
     * Disconnects only the current transport and clears the field; it does not cancel the
     * AsyncTask, so the isCancelled checks are not affected by it.
     */
    public void cancelRequest() {
        HttpTransport client = this.httpClient;
        if (client != null) {
            client.disconnect();
            this.httpClient = null;
        }
    }

    public final ServerResponse requestWithRetry() {
        ServerResponse response = null;
        do {
            // Logs the previous status and count only before repeat attempts.
            if (retryCount > 0 && response != null) {
                String info = StringDecoder.decode("").intern()
                        + response.getStatus() + StringDecoder.decode("").intern() + retryCount;
                Logger2.logError(StringDecoder.decode("").intern(), info);
            }
            response = doRequest();
        } while (shouldRetry(response));
        // Stored for onPostExecute, which reads it through notifyListener.
        result = response;
        return result;
    }
}
