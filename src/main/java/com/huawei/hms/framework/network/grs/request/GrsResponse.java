package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analysis of the return results of grs requests
 *
 */
public class GrsResponse {

    /**
     * Log tag.
     */
    private static final String TAG = "";

    private long requestTime; // The time of request query

    private long createTime; // The time the request was started

    private int errorCode = 9001; // Error code

    private String errorMessage = ""; //Error description

    private int httpStatus; // http return code

    private long responseTime; // Response time

    private String etag = ""; //Etag from the response body

    private long cacheTtl; //Retry wait time in milliseconds

    private String expireTime = ""; //The time when the cache was deleted

    private Exception exception; //Abnormal record

    private Map<String, List<String>> headers; //Information in heads

    private int status = 2; // Updated status

    private int priority; // Priority

    private String endpoint; //Endpoint

    private String responseBody; //Base info from the response body

    private byte[] rawData; // Returns the original data after http request

    private long startTime; // Wall-clock time when the request started

    private long endTime; // Wall-clock time when the request ended

    /**
     * grs parses the return of http request processing
     */
    public GrsResponse(int httpStatus, Map<String, List<String>> headers, byte[] data, long startTime) {
        this.httpStatus = httpStatus;
        this.headers = headers;
        this.rawData = ByteBuffer.wrap(data).array();
        this.createTime = startTime;
        parseResponse();
    }

    /**
     * grs parses the exception returned by http request processing
     *
     * @param exception Throw an exception
     */
    public GrsResponse(Exception exception, long startTime) {
        this.exception = exception;
        this.createTime = startTime;
    }

    /**
     * Extract cache time
     *
     * @param headers
     */
    private void parseCacheHeaders(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, H7eed4a13._se_v1("").intern());
            return;
        }
        long cacheSeconds = 0L;
        String seCacheControl = H7eed4a13._se_v1("").intern();
        String networkCacheControl = H7eed4a13._se_v1("").intern();
        String expires = H7eed4a13._se_v1("").intern();
        String date = H7eed4a13._se_v1("").intern();
        if (headers.containsKey(seCacheControl)) {
            String cacheContent = headers.get(seCacheControl); //Extract cache time
            if (!TextUtils.isEmpty(cacheContent) && cacheContent.contains(networkCacheControl)) {
                try {
                    //Extract the value of cache time
                    cacheSeconds = Long.parseLong(cacheContent.substring(cacheContent.indexOf(networkCacheControl) + 8));
                    Logger.v(TAG, H7eed4a13._se_v1("").intern(), cacheSeconds);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
                }
            }
        } else if (headers.containsKey(expires)) {
            String expiredTime = headers.get(expires);
            Logger.v(TAG, H7eed4a13._se_v1("").intern(), expiredTime);
            DateFormat httpDateFormat = new SimpleDateFormat(H7eed4a13._se_v1("").intern(), Locale.ROOT);
            String serverTime = null;
            if (headers.containsKey(date)) {
                serverTime = headers.get(date);
            }
            try {
                Date expiredDate = httpDateFormat.parse(expiredTime);
                Date serverDate = TextUtils.isEmpty(serverTime) ? new Date() : httpDateFormat.parse(serverTime);
                cacheSeconds = (expiredDate.getTime() - serverDate.getTime()) / 1000L;
            } catch (ParseException e) {
                Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
            }
        } else {
            Logger.i(TAG, H7eed4a13._se_v1("").intern());
        }

        long defaultSeconds = 24 * 60 * 60L;
        if (cacheSeconds <= 0 || cacheSeconds > 30 * defaultSeconds) {
            cacheSeconds = defaultSeconds;
        }
        long cacheTtl = cacheSeconds * 1000L;
        Logger.v(TAG, H7eed4a13._se_v1("").intern(), cacheTtl);
        setExpireTime(String.valueOf(cacheTtl + System.currentTimeMillis()));
    }

    /**
     * Set error code
     *
     * @param errorCode
     */
    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Set the time when the cache was deleted
     *
     * @param expireTime
     */
    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Extract the return status 503 retry time
     *
     * @param headers
     */
    private void parseRetryAfter(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, H7eed4a13._se_v1("").intern());
            return;
        }
        long retryValue = 0L;
        String retryAfter = H7eed4a13._se_v1("").intern();
        if (headers.containsKey(retryAfter)) {
            String retryValueString = headers.get(retryAfter); //Extract status 503 to retry the time value
            //Retry Value is in seconds
            if (!TextUtils.isEmpty(retryValueString)) {
                try {
                    retryValue = Long.parseLong(retryValueString);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
                }
            }
        }
        retryValue = retryValue * 1000L;
        Logger.v(TAG, H7eed4a13._se_v1("").intern(), retryValue);
        setCacheTtl(retryValue);
    }

    /**
     * Set the status parsed from the response
     *
     * @param status
     */
    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set the cache ttl
     *
     * @param cacheTtl
     */
    private void setCacheTtl(long cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void setEtag(String etag) {
        this.etag = etag;
    }

    private void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * analysis body
     */
    private void parseResponseBody() {
        String errorDesc = H7eed4a13._se_v1("").intern();
        String etag = H7eed4a13._se_v1("").intern();
        String errorCode = H7eed4a13._se_v1("").intern();
        String ret = H7eed4a13._se_v1("").intern();

        if (!isSuccess()) {
            Logger.i(TAG, H7eed4a13._se_v1("").intern());
            setStatus(2);
            return;
        }
        try {
            String content = StringUtils.byte2Str(rawData);
            JSONObject jsonObject = new JSONObject(content);
            int status;
            String retCode = H7eed4a13._se_v1("").intern();
            if (jsonObject.has(ret)) {
                status = jsonObject.getInt(ret);
            } else if (jsonObject.has(retCode)) {
                status = jsonObject.getInt(retCode);
            } else {
                Logger.e(TAG, H7eed4a13._se_v1("").intern());
                status = -1;
            }
            setStatus(status);

            String GrsBaseInfo = H7eed4a13._se_v1("").intern();
            boolean hasGrsBaseInfo = false;
            if (0 == status) { //Status 0 still counts when the body carries the base info
                hasGrsBaseInfo = content.contains(GrsBaseInfo);
            }

            if (status == 1 || hasGrsBaseInfo) {
                setResponseBody(jsonObject.getJSONObject(GrsBaseInfo).toString());
                if (hasGrsBaseInfo) {
                    setEtag(jsonObject.has(etag) ? jsonObject.getString(etag) : "");
                }
            } else {
                setStatus(2);
                setErrorCode(jsonObject.has(errorCode) ? jsonObject.getInt(errorCode) : 9001);
                setErrorMessage(jsonObject.has(errorDesc) ? jsonObject.getString(errorDesc) : "");
            }
        } catch (JSONException e) {
            Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
            setStatus(2);
        }
    }

    /**
     * Extract header information
     */
    private void parseHeaders() {
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> headerStringMap = flattenHeaders();
        if (isSuccess()) {
            parseCacheHeaders(headerStringMap);
        }
        if (isServiceUnavailable()) {
            parseRetryAfter(headerStringMap);
        }
    }

    /**
     * Converting the return header information returned by http to a collection format
     *
     * @return the map
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> headerMap = new HashMap<>(16);
        if (headers == null || headers.size() <= 0) {
            Logger.v(TAG, H7eed4a13._se_v1("").intern());
            return headerMap;
        }
        for (Map.Entry<String, List<String>> headerEntry : headers.entrySet()) {
            headerMap.put(headerEntry.getKey(), headerEntry.getValue().get(0));
        }
        return headerMap;
    }

    /**
     * Overall analysis part (body + headers)
     */
    private void parseResponse() {
        parseHeaders();
        parseResponseBody();
    }

    /**
     * Get expire Time
     *
     * @return the cache time
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Set priority
     *
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Set responseTime
     *
     * @param responseTime
     */
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * set Endpoint
     *
     * @param endpoint
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * get Http status
     *
     * @return the response code
     */
    public int getHttpStatus() {
        return httpStatus;
    }

    /**
     * set RequestTime
     *
     * @param requestTime
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * get ErrorCode
     *
     * @return the error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * get Exception
     *
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * get Status
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * get ResponseTime
     *
     * @return the response time
     */
    public long getResponseTime() {
        return responseTime;
    }

    /**
     * get RequestTime
     *
     * @return the request time
     */
    public long getRequestTime() {
        return requestTime;
    }

    /**
     * get CreateTime
     *
     * @return the create time
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * get Response Body
     *
     * @return the response body
     */
    public String getResponseBody() {
        return responseBody;
    }

    /**
     * get CacheTtl
     *
     * @return the cache ttl
     */
    public long getCacheTtl() {
        return cacheTtl;
    }

    public void setUrl(String url) {
        setEndpoint(url);
    }

    public String getUrl() {
        return getEndpoint();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCostTime() {
        return endTime - startTime;
    }

    public int getCode() {
        return httpStatus;
    }

    public String getResultMessage() {
        return errorMessage;
    }

    public String getExtraField() {
        return "";
    }

    /**
     * get Endpoint
     *
     * @return the endpoint
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Judgment server is unavailable.
     *
     * @return the boolean
     */
    public boolean isServiceUnavailable() {
        return httpStatus == 503;
    }

    /**
     * Judgment returns Success or not.
     *
     * @return the boolean
     */
    public boolean isSuccess() {
        return httpStatus == HttpURLConnection.HTTP_OK;
    }
}
