/*
 * Holds static state shared across the SDK, and extends PushConfig so that its members are
 * reachable under this class too. The setters of the settings class e assign feedbackDay,
 * feedbackCount, paused, reportCount, reportDayStart, F and H here before they queue the saves, so
 * those fields change at once while the stored copies follow later.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** PushConfig under its obfuscated name, with the state that only the obfuscated layer keeps. */
public class e_2 extends PushConfig {
    public static Context i;
    public static String F;
    public static String G;
    public static String H;
    public static String K;
    public static String feedbackDay;
    public static String ad;
    public static String d;

    public static long L;
    public static long reportDayStart;
    public static long pauseUntil;
    public static long W;
    public static long lastFeedbackTime;

    public static boolean paused;
    public static boolean af;
    public static boolean ag;
    public static boolean ah;
    public static boolean p;
    public static boolean s;

    public static int feedbackCount;
    public static int thirdPartyFeedbackCount;
    public static int reportCount;
    public static int u;
    public static int v;

    /**
     * ConcurrentHashMap lets threads share these maps without outside locking, but it rejects null
     * keys and null values; o looks up pushTasks by the key that b_2.a builds from a task id and a
     * message id.
     */
    public static final Map<String, PushTaskBean> pushTasks = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static final Map<String, Long> thirdPartyFeedbackSent = new ConcurrentHashMap<>();
}
