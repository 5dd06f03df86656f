/*
 * Handles registration-result intents. It parses a RegisterStatus, stores the push id and an
 * absolute expiry time for this app's package, and reports the status through onRegisterStatus. It
 * also overrides handleStatus to queue work on the CachedExecutor. There, runUpdate calls
 * fetchToken, which stores a token for the push service package when a sync is pending and no
 * token exists yet. The background work shares state with the rest of the code only through the
 * values kept by PackageTimeUtils.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.platform.message.PushStatusParser;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

public class RegisterHandler extends AbstractIntentHandler {

    /**
     * Runs fetchToken for the given handler; the Runnable queued by scheduleSync calls it on the
     * executor thread.
     */
    public static void runUpdate(RegisterHandler handler) {

        handler.fetchToken();
    }

    // Stores a token for the push service package once its pending flag is set and none is stored yet.
    private void fetchToken() {
        String mzServicePackageName = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PackageTimeUtils.getPendingSyncFlag(getContext(), mzServicePackageName)) {
            // The flag is cleared before the token checks. An existing token or an empty generated
            // value therefore ends the attempt until the flag is set again.
            PackageTimeUtils.setPendingSyncFlag(getContext(), mzServicePackageName, false);
            String token = PackageTimeUtils.getToken(getContext(), mzServicePackageName);
            // An existing token is never overwritten.
            if (!TextUtils.isEmpty(token)) {
                return;
            }
            String value = generateToken();
            if (!TextUtils.isEmpty(value)) {
                    PackageTimeUtils.setToken(getContext(), mzServicePackageName, value);
                }
            }
        }

    public RegisterHandler(Context context, HandlerCallback messageHandler) {
        super(context, messageHandler);
    }

    @Override
    public int getType() {
        return 512;
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(H7eed4a13._se_v1("")
                .intern(),
                H7eed4a13._se_v1("")
                .intern());
        String action = intent.getAction();
        if (H7eed4a13._se_v1("")
                .intern().equals(action)) {
            String extra_type = getExtraPayload(intent);
            if (H7eed4a13._se_v1("")
                    .intern().equals(extra_type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);

    }

    @Override
    public void handleStatus(Object status) {
        // Queues the token sync instead of running it, so this call returns before fetchToken
        // touches storage.
        scheduleSync((RegisterStatus) status);
    }

    @Override

    public void dispatch(Object object,MessageCallback messageCallback) {
        RegisterStatus status = (RegisterStatus) object;
        handleRegisterStatus(status, messageCallback);
    }

    public void scheduleSync(RegisterStatus status) {
        // The Runnable may run after this method returns and on another thread. It sees whatever
        // flag and token values storage holds at that time.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegisterHandler.runUpdate(RegisterHandler.this);
            }
        });
    }

    public void handleRegisterStatus(RegisterStatus registerStatus,
                                  MessageCallback messageCallback) {
        if (getHandler() != null && registerStatus != null) {
            getHandler().onRegisterStatus(getContext(), registerStatus);
        }
    }

    public RegisterStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(H7eed4a13._se_v1("")
                .intern());
        RegisterStatus status = null;
        // A non-empty string extra is parsed; otherwise the serialized RegisterStatus extra is
        // used.
        if (!TextUtils.isEmpty(message)){
            status = PushStatusParser.parseRegisterStatus(message);
        }else {
            status = (RegisterStatus) intent.getSerializableExtra(H7eed4a13._se_v1("")
                    .intern());
        }
        // Without a push id nothing is written, so any previously stored id and expiry stay as
        // they were.
        if (!TextUtils.isEmpty(status.getPushId())) {
            PackageTimeUtils.setPushId(getContext(), status.getPushId(), getContext().getPackageName());
            // absolute expiry time in seconds
            int expireTime = (int) (System.currentTimeMillis()/1000L + status.getExpireTime());
            // Example: if the clock reads 1,000 seconds and getExpireTime returns 60, the stored
            // value is 1,060. The sum is narrowed to int before it is stored.
            PackageTimeUtils.setExpireTime(getContext(), expireTime, getContext().getPackageName());
        }
        return status;
    }


}
