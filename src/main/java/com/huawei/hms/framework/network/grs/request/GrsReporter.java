/*
 * Builds analytics records from GrsResponse objects and schedules their upload. toReportMap
 * exposes collectReportFields, which turns one response into an ordered key/value map.
 * reportRequests hands a batch of responses to a GrsReportTask on the HianalyticsHelper report
 * executor, so the upload runs off the caller's thread and only when reporting is enabled.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 *用于处理数据上报
 */
public class GrsReporter {

    /**
    *该方法用于组装上报map.
    */
    public static LinkedHashMap toReportMap(GrsResponse grsResponse) {
        return collectReportFields(grsResponse);
    }

    /**
     * 该方法用于组装待上报的GRS请求结果，并构造上报任务在事件分析中进行上报
     */
    public static void reportRequests(ArrayList<GrsResponse> grsResponses, long reportTime,
                                      JSONArray spendTime, Context context) {
        // A null context, a null list or an empty list returns without scheduling anything.
        if (null == context || null == grsResponses || grsResponses.size() <= 0) {
            return;
        }
        // When reporting is disabled for this context, the batch is dropped without any log.
        if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new GrsReportTask(reportTime,
                    context, grsResponses, spendTime));
        }
    }

    /**
    *
    * 方法名：collectReportFields
    * 方法功能:根据GrsResponse对象获取上报的字段
    * @param grsResponse 服务器响应结果对象
    * @return LinkedHashMap 上报字段的LinkedHashMap
    */
    private static LinkedHashMap<String, String> collectReportFields(GrsResponse grsResponse) {
        // LinkedHashMapPack keeps insertion order, so fields come out in the order they are put
        // below.
        LinkedHashMapPack fieldsMap = new LinkedHashMapPack();
        String exceptionKey = H7eed4a13._se_v1("").intern();
        String errorCodeKey = H7eed4a13._se_v1("").intern();
        // 合并数据，对于错误情况取异常
        if (grsResponse.getException() != null) {
            // The error code is mapped from the exception type by ExceptionCode; it uses the same
            // key as the success branch, so every record has one code field.
            fieldsMap.put(errorCodeKey, ExceptionCode.getErrorCodeFromException(grsResponse.getException()));
            fieldsMap.put(exceptionKey, grsResponse.getException().getClass().getSimpleName());
            // The exception message is anonymized before it goes into the report.
            String destMsg = StringUtils.anonymizeMessage(grsResponse.getException().getMessage());
            fieldsMap.put(H7eed4a13._se_v1("").intern(), destMsg);
        } else {
            // Without an exception, the HTTP code and result message fill the same two keys that
            // the error branch uses.
            fieldsMap.put(errorCodeKey, grsResponse.getCode());
            fieldsMap.put(exceptionKey, grsResponse.getResultMessage());
        }
        long costTime;
        long responseTime;
        URL serverUrl = null;
        String hostKey = H7eed4a13._se_v1("").intern();
        // Only the host part of the URL is reported; on a MalformedURLException the host field is
        // left out and a warning is logged.
        try {
            serverUrl = new URL(grsResponse.getUrl());
            fieldsMap.put(hostKey, serverUrl.getHost());
        } catch (MalformedURLException e) {
            Logger.w(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern(), e);
        }
        // Cost time and response time are copied unchanged from the response.
        costTime = grsResponse.getCostTime();
        responseTime = grsResponse.getResponseTime();
        String costTimeKey = H7eed4a13._se_v1("").intern();
        fieldsMap.put(costTimeKey, costTime);

        String responseTimeKey = H7eed4a13._se_v1("").intern();
        fieldsMap.put(responseTimeKey, responseTime);
        fieldsMap.put("", grsResponse.getExtraField());
        // Returns the collected fields in insertion order.
        return fieldsMap.getAll();
    }
}
