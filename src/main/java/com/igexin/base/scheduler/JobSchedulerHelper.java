/*
 * Schedules an Android job for the component named in an Intent, on API 26 and above only. A
 * singleton keeps a map from component class name to job id, so the same component reuses its id
 * for the life of the process and different components get different ids. Scheduling uses a class
 * and a JobScheduler method that are looked up by name and invoked by reflection. They receive the
 * built JobInfo and an object constructed from the Intent, and any failure there returns false.
 */
package com.igexin.base.scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobSchedulerHelper {
    private static JobSchedulerHelper sInstance = null;

    private final Object lock = new Object();
    /**
     * Guarded by lock. The values stay distinct because a new id is redrawn until no other class
     * holds it.
     */
    private final Map<String, Integer> jobIds = new HashMap<>();

    private JobSchedulerHelper() {}

    public static synchronized JobSchedulerHelper getInstance() {
        if (null == sInstance) {
            sInstance = new JobSchedulerHelper();
        }
        return sInstance;
    }

    // schedules the intent's component through JobScheduler, API 26+ only
    public final boolean scheduleJob(Context ctx, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (ctx == null) {
            return false;
        }

        if (intent == null || (intent.getComponent() == null)) {
            return false;
        }

        String cls = intent.getComponent().getClassName();

        int jobId;

        synchronized (lock) {
            if (jobIds.containsKey(cls)) {
                jobId = jobIds.get(cls);
            } else {
                // Draws again until the id is not already assigned, so two components never share
                // a job id.
                do {
                    jobId = RandomUtil.getRandomInt(9);
                } while (jobIds.values().contains(jobId));
                jobIds.put(cls, jobId);
            }
        }

        try {
            JobScheduler scheduler = (JobScheduler) ctx.getSystemService(StringDecoder._se_v1("").intern());
            // An override deadline of 0 makes the job due immediately instead of waiting for other
            // constraints.
            JobInfo job = new JobInfo.Builder(jobId, intent.getComponent()).setOverrideDeadline(0L).build();
            Class<?> jobServiceCls = Class.forName(StringDecoder._se_v1("").intern());
            Object jobServiceObj = jobServiceCls.getConstructor(Intent.class).newInstance(intent);
            // the scheduling method is looked up and invoked reflectively
            Method method = JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, jobServiceCls);
            method.invoke(scheduler, job, jobServiceObj);
            return true;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
            return false;
        }
    }
}
