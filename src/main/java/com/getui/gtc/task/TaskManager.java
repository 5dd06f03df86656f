/*
 * Registers the log and device report tasks, hands each to the schedule queue once, and offers
 * sanitize for report fields.
 */
package com.getui.gtc.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskManager {
    private static List<Task> tasks = new ArrayList();
    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new LogReportTask());
        tasks.add(new DeviceInfoTask());
    }

    /**
     * Null or empty input gives an empty string; otherwise every occurrence of a reserved string
     * is replaced.
     */
    public static String sanitize(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return "";
        }
        String reserved = apkmanager.stringen.v1.H7eed4a13._se_v1("").intern();
        if (clientId.contains(reserved)) {
            clientId = clientId.replace(reserved, apkmanager.stringen.v1.H7eed4a13._se_v1("").intern());
        }
        return clientId;
    }

    public static void start() {
        // getAndSet makes every later start call do nothing.
        if (!started.getAndSet(true)) {
            for (Task task : tasks) {
                com.getui.gtc.base.util.ScheduleQueue.getInstance().addSchedule(task, 10000);
            }
        }
    }
}
