/*
 * Keeps track of a single activity, held weakly so that tracking it does not keep it alive.
 * register stores the new activity only while no live one is held, and otherwise finishes the
 * newcomer and returns false. unregister clears the reference only when given the activity that is
 * currently held, so a rejected or stale activity can never drop the current one.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public WeakReference<Activity> activityRef;

    /**
     * Returns null both when nothing is registered and when the held activity has been garbage
     * collected, so a collected activity leaves the slot free for register.
     */
    public final Activity getActivity() {
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    public boolean register(Activity activity) {
        String tag = StringDecoder.decode("").intern();
        HMSLog.i(tag, StringDecoder.decode("").intern());
        // Only one tracked activity at a time; a second one is finished right away.
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag, StringDecoder.decode("").intern());
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String tag = StringDecoder.decode("").intern();
        HMSLog.i(tag, StringDecoder.decode("").intern());
        Activity getedActivity = getActivity();
        // Calling equals on the passed activity handles a null argument; when the held activity is
        // absent or collected the comparison is false and the reference is left unchanged.
        if (activity != null && activity.equals(getedActivity)) {
            HMSLog.i(tag, StringDecoder.decode("").intern());
            activityRef = null;
        }
    }
}
