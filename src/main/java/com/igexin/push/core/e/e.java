package com.igexin.push.core.e;

import com.igexin.base.core.task.TaskManager;
import com.igexin.push.core.e_2;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** The settings of the obfuscated layer; each setter updates e_2 and saves the value in ConfigStore's table. */
public class e {
    static final int KEY_COMMAND = 60;
    static final int KEY_FEEDBACK_DAY = 61;
    static final int KEY_FEEDBACK_COUNT = 62;
    static final int KEY_PAUSED = 63;
    static final int KEY_REPORT_COUNT = 64;
    static final int KEY_REPORT_DAY = 65;
    static final int KEY_REPORTED = 66;
    static final int KEY_PAUSE_UNTIL = 67;
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    private static boolean save(final int key, final Object value) {
        return TaskManager.getInstance().submit(new DatabaseTask() {
            @Override
            public void execute() {
                ConfigStore.saveString(database, key, String.valueOf(value));
            }
        }, false, true);
    }

    /** The value of the server's command. */
    public boolean a(String value) {
        e_2.F = value;
        return save(KEY_COMMAND, value);
    }

    /** The day that the feedback count is for. */
    public boolean d(String day) {
        e_2.feedbackDay = day;
        return save(KEY_FEEDBACK_DAY, day);
    }

    /** The feedbacks sent on that day. */
    public boolean a(int count) {
        e_2.feedbackCount = count;
        return save(KEY_FEEDBACK_COUNT, count);
    }

    /** Whether the SDK is paused. */
    public boolean a(boolean paused) {
        e_2.paused = paused;
        return save(KEY_PAUSED, paused);
    }

    /** The device-info uploads of the day. */
    public boolean b(int count) {
        e_2.reportCount = count;
        return save(KEY_REPORT_COUNT, count);
    }

    /** When that day began. */
    public boolean d(long time) {
        e_2.reportDayStart = time;
        return save(KEY_REPORT_DAY, time);
    }

    /** The value last reported. */
    public boolean c(String value) {
        e_2.H = value;
        return save(KEY_REPORTED, value);
    }
}
