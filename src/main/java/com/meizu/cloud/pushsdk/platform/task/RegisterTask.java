/*
 * Registers an app for push and reports the resulting push id, reusing a stored id while it is
 * still valid. getRegisterStatus reads the stored push id and expiry through PackageTimeUtils and
 * checks them against the device id with isTokenExpired. If that check fails, it posts appId,
 * appKey and device id through the sender and saves any returned id with an absolute expiry. When
 * no device id is available, it schedules a retry on a second executor; after the delay this posts
 * message 0 to a main-looper Handler that calls execute() again, and retryCount carries across
 * these runs, capping the waiting at three retries. Results go to the target package through
 * PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.network.error.NetworkError;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdConverter;
import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.support.util.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends AbstractPushTask {

    /**
     * Number of retries already scheduled for a missing device id; reset to 0 whenever a
     * registration request is sent.
     */
    private int retryCount = 0;
    /**
     * Executor from ExecutorFactory, used only for delayed retries and separate from the one
     * passed to the superclass.
     */
    private ScheduledExecutorService executor2;
    private Handler handler;

    public RegisterTask(Context context, PushApiRequests pushApiRequests,
        ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, pushApiRequests, scheduledExecutorService);
    }

    public RegisterTask(Context context, PushApiRequests pushApiRequests,
        ScheduledExecutorService scheduledExecutorService, boolean serviceRequired) {
        this(context, pushApiRequests, scheduledExecutorService);
        this.serviceRequired = serviceRequired;
    }

    public RegisterTask(Context context, String appId, String appKey, PushApiRequests pushApiRequests,
                        ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, pushApiRequests, scheduledExecutorService);
        executor2 = (ScheduledExecutorService) ExecutorFactory.getExecutor();
        // Bound to the main looper, so a retry re-runs execute() on the main thread whatever
        // thread the scheduled runnable used; only what == 0 is acted on.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    execute();
                }
            }
        };
    }

    public static Handler getHandler(RegisterTask registerTask) {
        return registerTask.handler;
    }

    /**
     * A token is valid only if both values are non-empty, the token begins with the device id, and
     * the current time in seconds has not passed expireTime. Example: device id "abc", token
     * "abc123" and expireTime 5000 at time 4000 is valid, while token "xyz123" fails the prefix
     * test at once.
     */
    private boolean isInvalid(String deviceId, String token, int expireTime) {
        boolean invalid = TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token);
        if (!invalid) {
            if (!token.startsWith(deviceId)) {
                return true;
            }
            invalid = System.currentTimeMillis() / 1000 > ((long) expireTime);
        }
        return invalid;
    }

    public void scheduleRetry(long delaySeconds) {
        executor2.schedule(new Runnable() {
            @Override
            public void run() {
                // Reads the device id on this executor thread before signalling the main-thread
                // handler, which then runs execute() again.
                DeviceIdHelper.getDeviceId(context);
                RegisterTask.getHandler(RegisterTask.this).sendEmptyMessage(0);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        // Expects a RegisterStatus; any other BasicPushStatus subtype makes the cast throw
        // ClassCastException.
        sendStatus((RegisterStatus) basicPushStatus);
    }

    public void sendStatus(RegisterStatus registerStatus) {
        // Delivers to targetPackage, or to this app's own package when no target is set.
        PlatformMessageSender.sendRegisterStatus(context,
            !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(), registerStatus);
    }

    @Override
    public boolean isConfigured() {
        DebugLogger.e(StringDecoder.decode("")
            .intern(),
            StringDecoder.decode("").intern() +
                MzSystemUtils.isBrandMeizu(context));
        // Configured only when both appId and appKey are non-empty; the logged brand check does
        // not affect the result.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public boolean isTokenExpired(String token, int expireTime) {
        String deviceId = DeviceIdHelper.getDeviceId(context);
        boolean isInvalid = isInvalid(deviceId, token, expireTime);
        // Check the converted token as well before treating it as expired
        if (isInvalid) {
            isInvalid = isInvalid(deviceId, PushIdConverter.convert(token), expireTime);
        }
        return isInvalid;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        // Reuses validateAppConfig, so the error result depends only on which credential is empty.
        return validateAppConfig();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("").intern(), appId);
        intent.putExtra(StringDecoder.decode("").intern(), appKey);
        intent
            .putExtra(StringDecoder.decode("").intern(),
                context.getPackageName());
        intent.putExtra(StringDecoder.decode("").intern(), getTaskType());
        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return getRegisterStatus();
    }

    @Override
    public BasicPushStatus createFallbackStatus() {
        // The fallback is null, returned through getEmptyStatus.
        return getEmptyStatus();
    }

    @Override
    public int getTaskType() {
        // Task-type code 2, also sent as an intent extra by buildIntent.
        return 2;
    }

    /**
     * The returned status always gets the same code. Its message names the first missing value,
     * appId before appKey, and stays unset when both are present.
     */
    public RegisterStatus validateAppConfig() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus
            .setCode(StringDecoder.decode("").intern());
        if (TextUtils.isEmpty(appId)) {
            registerStatus
                .setMessage(StringDecoder.decode("")
                    .intern());
            return registerStatus;
        } else if (TextUtils.isEmpty(appKey)) {
            registerStatus.setMessage(
                    StringDecoder.decode("").intern());
            return registerStatus;
        } else {
            return registerStatus;
        }
    }

    public RegisterStatus getEmptyStatus() {
        return null;
    }

    public RegisterStatus getRegisterStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        String pushId = PackageTimeUtils.getPushId(context, targetPackage);
        int expireTime = PackageTimeUtils.getExpireTime(context, targetPackage);
        // Stored id still valid: report it with its remaining lifetime in seconds, e.g. a stored
        // expiry of 5000 at current time 4000 gives 1000.
        if (!isTokenExpired(pushId, expireTime)) {
            registerStatus.setCode(StringDecoder.decode("").intern());
            registerStatus.setMessage(StringDecoder.decode("").intern());
            registerStatus.setPushId(pushId);
            registerStatus.setExpireTime((int) (((long) expireTime) - (System.currentTimeMillis() / 1000)));
        } else {
            // An expired or mismatched id is cleared from storage before a new one is requested,
            // so a failed request leaves no old id behind.
            PackageTimeUtils.setPushId(context, "", this.targetPackage);
            String deviceId = DeviceIdHelper.getDeviceId(context);
            // Without a device id, retry later up to three times before registering anyway
            if (!TextUtils.isEmpty(deviceId) || this.retryCount >= 3) {
                TokenResult result;
                this.retryCount = 0;
                // retryCount is reset before the request, so a later missing device id gets a
                // fresh set of retries. After three retries the request is sent even with an empty
                // device id.
                result = this.sender.postWithParams(this.appId, this.appKey, deviceId);
                if (result.isSuccess()) {
                    registerStatus = new RegisterStatus((String) result.getResult());
                    DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + registerStatus);
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        PackageTimeUtils.setPushId(this.context, registerStatus.getPushId(), this.targetPackage);
                        // The reply's expiry is added to the current second count to store an
                        // absolute time: 86400 returned at time 1000 stores 87400, the reverse of
                        // the subtraction used when reporting a stored id.
                        PackageTimeUtils.setExpireTime(this.context,
                            ((int) (System.currentTimeMillis() / 1000)) + registerStatus.getExpireTime(),
                            this.targetPackage);
                    }
                } else {
                    NetworkError error = result.getError();
                    if (error.getErrorDetail() != null) {
                        DebugLogger.e(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern()
                                + error.getErrorCode() + StringDecoder.decode("")
                                .intern() + error.getErrorDetail());
                    }
                    // On failure the status takes the network error's numeric code as a string,
                    // plus its message, and nothing is stored.
                    registerStatus.setCode(String.valueOf(error.getErrorCode()));
                    registerStatus.setMessage(error.getErrorMessage());
                    DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + registerStatus);
                }
            } else {
                DebugLogger.i(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + (this.retryCount * 10)
                        + StringDecoder.decode("").intern());
                // Delays grow with the count: retries 0, 1 and 2 wait 0, 10 and 20 seconds. The
                // status returned now carries a fixed code and message, while the actual
                // registration happens when the retry re-runs execute().
                scheduleRetry((long) (this.retryCount * 10));
                this.retryCount++;
                registerStatus.setCode(StringDecoder.decode("").intern());
                registerStatus.setMessage(StringDecoder.decode("").intern());
            }
        }
        return registerStatus;
    }
}
