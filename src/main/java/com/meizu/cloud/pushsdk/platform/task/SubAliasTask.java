/*
 * Subscribes, unsubscribes or reads an alias for a push id, with aliasOperation 0, 1 or 2 choosing
 * which. On the service path buildIntent passes the ids, the package, task type 8, the operation
 * and the alias to the service. Operation 2 builds no intent and is answered instead by
 * createUnbindStatus from the locally stored alias. On the direct path createSubmitStatus calls
 * the network API unless the stored alias and a per-target sent-state show that the request can be
 * answered locally. Statuses go to targetPackage, or to this app's package when targetPackage is
 * empty.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.error.ApiError;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask extends AbstractPushTask {

    private String pushId;
    private String alias;
    /**
     * Keyed by targetPackage, a fixed separator and aliasOperation, so a null target becomes the
     * text "null" in the key. True marks a request sent but not yet confirmed, and false marks one
     * confirmed with the success code.
     */
    private final Map<String, Boolean> sentStates = new HashMap<>();
    /**
     * 0 subscribes, 1 unsubscribes and 2 only reports the stored alias; any other value sends
     * nothing and returns a status with no code set.
     */
    private int aliasOperation;

    @Override
    public int getTaskType() {
        return 8;
    }

    public SubAliasTask(Context context, PushApiRequests sender, ScheduledExecutorService executor) {
        this(context, null, null, null, sender, executor);
    }

    public SubAliasTask(Context context, PushApiRequests sender, ScheduledExecutorService executor, boolean serviceRequired) {
        this(context, sender, executor);
        // Assigned after the delegating constructor, so it overrides the inherited default of
        // true.
        this.serviceRequired = serviceRequired;
    }

    public SubAliasTask(Context context, String appId, String appKey, PushApiRequests sender, ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
    }

    public SubAliasTask(Context context, String appId, String appKey, String pushId, PushApiRequests sender, ScheduledExecutorService executor) {
        this(context, appId, appKey, sender, executor);
        this.pushId = pushId;
    }

    public void setAliasOperation(int aliasOperation) {
        this.aliasOperation = aliasOperation;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public boolean isConfigured() {
        // All three ids must be non-empty; otherwise executeSync sends buildParamErrorStatus
        // instead.
        return !(TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.pushId));
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;
        // Operation 2 builds no intent, so a pure query dispatches nothing and relies on the
        // fallback status.
        if (this.aliasOperation != 2) {
            intent = new Intent();
            intent.putExtra(StringDecoder._se_v1("").intern(), this.appId);
            intent.putExtra(StringDecoder._se_v1("").intern(), this.appKey);
            intent.putExtra(StringDecoder._se_v1("").intern(), this.context.getPackageName());
            intent.putExtra(StringDecoder._se_v1("").intern(), this.pushId);
            intent.putExtra(StringDecoder._se_v1("").intern(), this.getTaskType());
            intent.putExtra(StringDecoder._se_v1("").intern(), this.aliasOperation);
            intent.putExtra(StringDecoder._se_v1("").intern(), this.alias);
        }

        return intent;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return this.buildParamErrorStatus();
    }

    @Override
    public BasicPushStatus createFallbackStatus() {
        return this.createUnbindStatus();
    }

    @Override
    public BasicPushStatus queryStatus() {
        return this.createSubmitStatus();
    }

    @Override
    public void sendStatus(BasicPushStatus status) {
        this.sendSubAliasStatus((SubAliasStatus) status);
    }

    public void sendSubAliasStatus(SubAliasStatus status) {
        // Delivers to targetPackage when it is set, and otherwise to this app's own package;
        // saveAlias and loadAlias make the same choice, so stored aliases are kept per target.
        PlatformMessageSender.sendSubAliasStatus(this.context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), status);
    }

    private void saveState(boolean saved) {
        this.sentStates.put(this.targetPackage + StringDecoder._se_v1("").intern() + this.aliasOperation, saved);
    }

    private void saveAlias(String alias) {
        PackageTimeUtils.putAlias(this.context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), alias);
    }

    private String loadAlias() {
        return PackageTimeUtils.getAlias(this.context, !TextUtils.isEmpty(this.targetPackage) ?
                this.targetPackage : this.context.getPackageName());
    }

    private boolean isStateSaved() {
        Boolean saved = this.sentStates.get(this.targetPackage + StringDecoder._se_v1("").intern() + this.aliasOperation);
        // A missing entry counts as unconfirmed, so the first request for a given target and
        // operation always reaches the network.
        return saved == null || saved.booleanValue();
    }

    private boolean isDefaultTarget() {
        // The local alias is written only when the task is disabled and the target equals a fixed
        // constant.
        return !this.enabled && StringDecoder._se_v1("").intern().equals(this.targetPackage);
    }

    /** Builds the status reported when app id, app key or push id is missing. */
    public SubAliasStatus buildParamErrorStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setCode(StringDecoder._se_v1("").intern());
        String message;
        if (TextUtils.isEmpty(this.appId)) {
            message = StringDecoder._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.appKey)) {
            message = StringDecoder._se_v1("").intern();
        } else {
            // When all three values are present the status carries only the code, with no message.
            if (!TextUtils.isEmpty(this.pushId)) {
                return status;
            }
            message = StringDecoder._se_v1("").intern();
        }
        status.setMessage(message);
        return status;
    }

    public SubAliasStatus createSubmitStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setPushId(this.pushId);
        status.setMessage("");
        TokenResult result = null;
        // This is the code treated as success throughout: local answers use it, and only a
        // response carrying it clears the sent-state.
        String SUCCESS_CODE = StringDecoder._se_v1("").intern();
        String alias;
        switch(this.aliasOperation) {
            case 0:
                // The network is skipped only when the requested alias equals the stored one and
                // the last request was confirmed. For example, repeating a subscribe for the
                // stored alias after a confirmed success returns the success code locally.
                if (this.alias.equals(this.loadAlias()) && !this.isStateSaved()) {
                    alias = this.alias;
                    status.setAlias(alias);
                    status.setCode(SUCCESS_CODE);
                } else {
                    // Marked unconfirmed before the call, so a failed or non-success response
                    // leaves it true and the next run sends the request again.
                    this.saveState(true);
                    if (this.isDefaultTarget()) {
                        this.saveAlias(this.alias);
                    }

                    result = this.sender.subscribeAlias(this.appId, this.appKey, this.pushId, this.alias);
                }
                break;
            case 1:
                alias = this.loadAlias();
                // Unsubscribe is answered locally only when no alias is stored and the last
                // request was confirmed.
                if (TextUtils.isEmpty(alias) && !this.isStateSaved()) {
                    alias = "";
                    status.setAlias(alias);
                    status.setCode(SUCCESS_CODE);
                } else {
                    this.saveState(true);
                    if (this.isDefaultTarget()) {
                        this.saveAlias("");
                    }

                    // Sends the alias field set on this task, not the stored alias loaded above.
                    result = this.sender.unsubscribeAlias(this.appId, this.appKey, this.pushId, this.alias);
                }
                break;
            case 2:
                String current = this.loadAlias();
                status.setAlias(current);
                // Falls into the empty default; result stays null, so no network response is
                // processed.
                status.setCode(SUCCESS_CODE);
            default:
        }

        if (result != null) {
            String TAG;
            if (result.isSuccess()) {
                // Replaces the status built above with a new one parsed from the response string,
                // so the pushId set earlier is not carried over.
                status = new SubAliasStatus((String) result.getResult());
                TAG = StringDecoder._se_v1("").intern();
                DebugLogger.e(TAG, StringDecoder._se_v1("").intern()
                        + status);
                if (SUCCESS_CODE.equals(status.getCode())) {
                    this.saveState(false);
                }
            } else {
                ApiError error = result.getError();
                TAG = StringDecoder._se_v1("").intern();
                if (error.getErrorBody() != null) {
                    String message = StringDecoder._se_v1("").intern() + error.getCode() + StringDecoder._se_v1("").intern() + error.getErrorBody();
                    DebugLogger.e(TAG, message);
                }

                // On failure the error's numeric code becomes the status code, and that code is
                // what executeSync parses and range-checks.
                status.setCode(String.valueOf(error.getCode()));
                status.setMessage(error.getMessage());
                DebugLogger.e(TAG, StringDecoder._se_v1("").intern()
                        + status);
            }
        }

        return status;
    }

    public SubAliasStatus createUnbindStatus() {
        SubAliasStatus status = null;
        // Only operation 2 produces a fallback status, so on the service path subscribe and
        // unsubscribe send nothing before their intent is dispatched.
        if (this.aliasOperation == 2) {
            status = new SubAliasStatus();
            status.setCode(StringDecoder._se_v1("").intern());
            status.setPushId(this.pushId);
            status.setAlias(this.loadAlias());
            status.setMessage(StringDecoder._se_v1("").intern());
        }

        return status;
    }
}
