/*
 * Runs one push-platform request either by handing an Intent to a resolved push service or by
 * querying the result directly, then reports a status and decides whether the run counts as a
 * success. execute runs executeSync on the executor when one is given, and otherwise on the
 * calling thread. executeSync checks isConfigured first and then isServiceAvailable, which calls
 * findServiceClass and records servicePackage as a side effect. dispatchIntent later targets that
 * recorded package, so resolution must happen before dispatch. Subclasses supply the intents, the
 * three status factories and the task type, and override sendStatus or handleStatus to deliver
 * statuses.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkNotifier;
import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractPushTask<T extends BasicPushStatus> {

    /**
     * Optional; when null, execute runs the task on the calling thread.
     */
    private ScheduledExecutorService executor;
    public final Context context;

    /**
     * Combined with AND in isServiceAvailable, so false forces the direct queryStatus path.
     */
    public boolean enabled = true;
    /**
     * Gates both isServiceAvailable and isServiceMismatch; when false the service is never used
     * and a mismatch is never reported.
     */
    public boolean serviceRequired = true;
    public String appId;
    public String appKey;
    public String targetPackage;

    /**
     * Set only when findServiceClass finds a match, and null until then; dispatchIntent passes it
     * to setPackage as it stands.
     */
    private String servicePackage = null;
    public final PushApiRequests sender;

    public abstract boolean isConfigured();
    public abstract int getTaskType();

    public abstract Intent buildIntent();

    public abstract T createErrorStatus();
    public abstract T createFallbackStatus();
    public abstract T queryStatus();
    /**
     * By default this only forwards to handleStatus, which does nothing here, so a subclass must
     * override one of them for a status to go anywhere.
     */
    public void sendStatus(T status) {
        handleStatus(status);
    }

    public void handleStatus(T status) {
    }

    public AbstractPushTask(Context context, String appId, String appKey, PushApiRequests sender,
                            ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.sender = sender;
    }

    /**
     * Both bounds are inclusive: 110000 and 200000 match, while 200001 does not.
     */
    private boolean isServiceErrorCode(int code) {
        return code >= 110000 && code <= 200000;
    }

    /**
     * Integer.valueOf throws NumberFormatException on a null or non-numeric code. The ranges are
     * exclusive, so 201..599, 1001..1999 and 0 count as failure, while 200 and 600 do not.
     */
    private boolean isFailureCode(T status) {
        int code = Integer.valueOf(status.getCode());
        return (code > 200 && code < 600) || (code > 1000 && code < 2000) || (code == 0);
    }

    /**
     * True when a service is required and the last resolved service package differs from this
     * app's package, including when nothing was resolved and servicePackage is still null.
     */
    private boolean isServiceMismatch() {
        return serviceRequired && !context.getPackageName().equals(servicePackage);
    }

    /**
     * Resolves a service handling the given action, preferring a specific package and
     * otherwise falling back to a match within this application's own package.
     * Remembers the package of the chosen service.
     */
    public String findServiceClass(Context context, String receiverName) {
        String serviceClass = null;
        if (!TextUtils.isEmpty(receiverName)) {
            Intent serviceIntent = new Intent(receiverName);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null) {
                for (ResolveInfo service : services) {
                    String packageName = service.serviceInfo.packageName;
                    // The first pass prefers a service whose package equals a fixed StringDecoder
                    // constant, and the first match wins.
                    if (StringDecoder._se_v1("").intern().equals(packageName)) {
                        this.servicePackage = service.serviceInfo.packageName;
                        serviceClass = service.serviceInfo.name;
                        break;
                    }
                }
                // The second pass runs only when the first found nothing and accepts a service
                // from this app's own package. If neither pass matches, null is returned and
                // servicePackage keeps any earlier value.
                if (TextUtils.isEmpty(serviceClass)) {
                    String ownPackage = context.getPackageName();
                    for (ResolveInfo service : services) {
                        if (ownPackage.equals(service.serviceInfo.packageName)) {
                            this.servicePackage = service.serviceInfo.packageName;
                            serviceClass = service.serviceInfo.name;
                            break;
                        }
                    }
                }
            }
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.servicePackage);
        return serviceClass;
    }

    public void dispatchIntent(Intent intent) {
        try {
            // Targets the package remembered by findServiceClass and replaces any action the
            // subclass set with a fixed one. An exception from startService is only logged, and
            // the caller is not told.
            intent.setPackage(servicePackage);
            intent.setAction(StringDecoder._se_v1("").intern());
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public boolean isServiceAvailable() {
        // Short-circuit order matters: findServiceClass, and with it the update of servicePackage,
        // runs only when serviceRequired and enabled are both true.
        return serviceRequired && enabled && !TextUtils.isEmpty(findServiceClass(context, StringDecoder._se_v1("").intern()));
    }

    public boolean isSpecialType() {
        // Types 2 and 32 skip the fallback status on the service path and can return early on a
        // matching code on the direct path.
        return (2 == getTaskType()) || (32 == getTaskType());
    }

    public Intent[] getExtraIntents() {
        // Returns null by default; executeSync dispatches any extra intents a subclass returns
        // after the main intent.
        return null;
    }

    public boolean execute() {
        // With an executor this returns true at once, before the task runs, so the caller never
        // sees the result of executeSync.
        if (this.executor != null) {
            this.executor.execute((new Runnable() {
                @Override
                public void run() {
                    AbstractPushTask.this.executeSync();
                }
            }));
            return true;
        } else {
            return this.executeSync();
        }
    }

    /**
     * Runs the task either through the push service (when available) or directly,
     * reporting the resulting status. Returns false when the status code is final.
     */
    public boolean executeSync() {
        boolean success = true;
        String TAG = StringDecoder._se_v1("").intern();
        T status = null;
        if (this.isConfigured()) {
            // On the service path the fallback status is sent before any intent is dispatched, and
            // the run counts as a success unless that status has a failure code.
            if (this.isServiceAvailable()) {
                DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                if (!this.isSpecialType()) {
                    // createFallbackStatus may return null, and then nothing is sent here.
                    status = (T) this.createFallbackStatus();
                    if (status != null) {
                        DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + status);
                        this.sendStatus(status);
                    }
                }

                Intent intent = this.buildIntent();
                if (intent != null) {
                    this.dispatchIntent(intent);
                }

                Intent[] extras = this.getExtraIntents();
                if (extras != null) {
                    DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + extras.length);
                    Intent[] intents = extras;
                    int count = extras.length;

                    for (int index = 0; index < count; ++index) {
                        Intent ex = intents[index];
                        this.dispatchIntent(ex);
                    }
                }

                // Runs once per service-path run after dispatching, whether or not buildIntent
                // returned an intent.
                PushSdkNotifier.onTaskDispatched(this.context);

            } else {
                // On the direct path queryStatus performs the request itself, and a null status
                // leaves success true.
                status = this.queryStatus();
                DebugLogger.i(TAG, StringDecoder._se_v1("").intern() + status);
                if (status != null) {
                    // For special types, a code equal to a fixed constant returns true at once and
                    // skips the final failure check.
                    if (this.isSpecialType()) {
                        String error = status.getCode();
                        if (StringDecoder._se_v1("").intern().equals(error)) {
                            return true;
                        }
                    }

                    String error1;
                    int codeValue;
                    // On a mismatch the status is sent without its code being examined.
                    if (this.isServiceMismatch()) {
                        error1 = StringDecoder._se_v1("").intern();
                        DebugLogger.e(TAG, error1);
                        this.sendStatus(status);
                    } else {
                        error1 = status.getCode();
                        // An empty code is replaced by a fixed constant, so the parse below works
                        // on that constant.
                        if (TextUtils.isEmpty(error1)) {
                            error1 = StringDecoder._se_v1("").intern();
                        }

                        if (StringDecoder._se_v1("").intern().equals(status.getCode())) {
                            this.sendStatus(status);
                        }

                        // Integer.valueOf throws NumberFormatException on a non-numeric code, and
                        // nothing here catches it.
                        codeValue = Integer.valueOf(error1);
                        if (this.isServiceErrorCode(codeValue)) {
                            String message = StringDecoder._se_v1("").intern() + codeValue
                                    + StringDecoder._se_v1("").intern() + status.getMessage();
                            DebugLogger.e(TAG, message);
                            // This send does not depend on the one above, so a status that matches
                            // both checks is sent twice.
                            this.sendStatus(status);
                        }
                    }
                }
            }
        } else {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern());
            // Missing configuration produces an error status that is always sent and then judged
            // by isFailureCode like any other status.
            status = this.createErrorStatus();
            this.sendStatus(status);
        }

        if (status != null) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + status.getCode());
            // success is the negation of isFailureCode: code 200 gives true, while 404 and 0 give
            // false.
            success = !this.isFailureCode(status);
        }

        return success;
    }
}
