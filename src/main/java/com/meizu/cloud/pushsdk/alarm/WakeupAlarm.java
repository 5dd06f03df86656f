/*
 * Runs a callback once after a delay using the system alarm service. start() registers a receiver
 * for a broadcast, then schedules an exact one-shot broadcast PendingIntent at the current
 * wall-clock time plus the delay. When the broadcast arrives, the receiver marks the alarm ready
 * again, unregisters itself and runs the callback. The mReady flag blocks overlapping starts: it
 * is false from start() until the broadcast fires or cancel() is called, and cancel() also removes
 * the receiver.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class WakeupAlarm {
  private AlarmManager mAlarm;
  private long mDelayMillis;
  private Runnable mCallback;
  private Context mContext;
  private AlarmReceiver mReceiver;
  private boolean mReady;
  private String mTAG;
  private PendingIntent mPendingIntent;
  private int mAlarmType;

  public WakeupAlarm(Context context, Runnable callback, long delayMillis) {
    // Uses triggerInSleep true, so the alarm type is RTC_WAKEUP and the device is woken at the
    // trigger time.
    this(context, callback, delayMillis, true);
  }

  public WakeupAlarm(Context context, Runnable callback, long delayMillis, boolean triggerInSleep) {
    // Keeps the application context so the receiver registration is not tied to the lifetime of
    // the context passed in.
    mContext = context.getApplicationContext();
    mCallback = callback;
    mDelayMillis = delayMillis;
    // RTC_WAKEUP wakes a sleeping device at the trigger time, while RTC delivers only once the
    // device is awake.
    mAlarmType = triggerInSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
    mAlarm = ((AlarmManager) mContext.getSystemService(StringDecoder._se_v1("").intern()));
    // Starts ready so that the first start() call is accepted.
    mReady = true;
  }

  public class AlarmReceiver extends BroadcastReceiver {
    private AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        String alarm_action = StringDecoder._se_v1("").intern();
        if (action.equals(alarm_action)) {
          DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + WakeupAlarm.this.mTAG);
          // Readiness is restored before the callback runs, so the callback can call start() again
          // to reschedule.
          WakeupAlarm.this.mReady = true;
          WakeupAlarm.this.unregisterReceiver();
          WakeupAlarm.this.mCallback.run();
        }
      }
    }
  }

  public boolean start() {
    if (!this.mReady) {
      DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      return false;
    }
    // Cleared before scheduling, so a second start() fails until the alarm fires or is cancelled.
    this.mReady = false;
    this.mReceiver = new AlarmReceiver();
    this.mContext.registerReceiver(this.mReceiver,
        new IntentFilter(StringDecoder._se_v1("").intern()));
    // The start time labels this run, so its start, fire and cancel log lines can be matched.
    this.mTAG = String.valueOf(System.currentTimeMillis());
    Intent intent = new Intent(StringDecoder._se_v1("").intern());
    this.mPendingIntent = PendingIntent.getBroadcast(this.mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    // The trigger is exact and may fire during idle mode; for example, a delay of 30000 started at
    // time T fires at T + 30000.
    this.mAlarm.setExactAndAllowWhileIdle(this.mAlarmType,
        System.currentTimeMillis() + this.mDelayMillis, this.mPendingIntent);
    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.mTAG);
    return true;
  }

  public void cancel() {
    // The system alarm is cancelled only while a run is outstanding, but the receiver is
    // unregistered and readiness is restored in every case.
    if ((this.mAlarm != null) && (this.mPendingIntent != null) && (!this.mReady)) {
      DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
          + this.mTAG);
      this.mAlarm.cancel(this.mPendingIntent);
    }
    unregisterReceiver();
    this.mReady = true;
  }

  private void unregisterReceiver() {
    try {
      // Nulling the field after unregistering turns later calls into no-ops, since both onReceive
      // and cancel() reach this method.
      if (this.mReceiver != null) {
        this.mContext.unregisterReceiver(this.mReceiver);
        this.mReceiver = null;
      }
    } catch (Exception e) {
      // An unregister failure, such as a receiver that is no longer registered, is logged and not
      // thrown.
      DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
    }
  }
}
