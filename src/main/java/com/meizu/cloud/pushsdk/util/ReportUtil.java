/*
 * Sends each push message event to the server as a POST that carries six named parameters: the
 * event name, the package, the device id, the task id, the sequence id and the push timestamp.
 * Each public method picks an event name and passes it to report, which builds the parameter map
 * on the caller's thread and schedules the request on the SDK executor. The request runs after the
 * delay that was given, or at once for the methods without a delay. Methods that have several
 * names delegate to one another, so each such group of names reports one event.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.TokenRequester;
import com.meizu.cloud.pushsdk.support.util.executor.ExecutorFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reports message events to the push server (POST to its report address), on the SDK's worker thread,
 * after the delay that the message asks for. Names that the handlers use for one event send it
 * under one event name.
 */
public class ReportUtil {

    public static void trackThroughMessageArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        // A delay of 0 runs the request as soon as the executor reaches it.
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportMessageReceived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportNotificationCancel(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportAdPackageInstalled(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportStatusOne(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        // The status reports take a delay from the caller; a negative delay is treated as 0 in
        // report.
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStatusZero(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStatusMinusOne(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStatusMinusTwo(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void trackNotificationArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        // Reports the same event as trackNotificationArrived.
        trackNotificationArrived(context, packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void trackNotificationClicked(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        report(StringDecoder._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportClicked(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        // Reports the same event as trackNotificationClicked; reportClick below does the same.
        trackNotificationClicked(context, packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        trackNotificationClicked(context, packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    /** A timed message was dropped (2200), shown (2201) or deferred (2202). */
    public static void reportTimeDisplay(Context context, String packageName, int code, String taskId, String deviceId) {
        // The code is appended to a fixed prefix, so code 2201 gives the prefix followed by
        // "2201". This report sends no sequence id or timestamp, so both parameters are null.
        report(StringDecoder._se_v1("").intern() + code, packageName, deviceId, taskId, null, null, 0);
    }

    private static void report(String event, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayMillis) {
        // LinkedHashMap keeps insertion order, so the parameters reach the request builder in the
        // order they are put here.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder._se_v1("").intern(), event);
        params.put(StringDecoder._se_v1("").intern(), packageName);
        params.put(StringDecoder._se_v1("").intern(), deviceId);
        params.put(StringDecoder._se_v1("").intern(), taskId);
        params.put(StringDecoder._se_v1("").intern(), seqId);
        params.put(StringDecoder._se_v1("").intern(), pushTimestamp);
        // The map is final and is read only by the scheduled task after this method returns, so
        // nothing else changes it.
        ExecutorFactory.getExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                TokenRequester.post(StringDecoder._se_v1("").intern()).addParams(params).build().execute();
            }
        }, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }
}
