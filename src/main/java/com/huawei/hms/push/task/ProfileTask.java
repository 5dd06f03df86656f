/*
 * A void push task that turns the result code of a service call into the outcome of its
 * TaskCompletion. Code 0 completes it with a null result; any other code fails it with an
 * ApiException. In both cases an exit report is then sent through PushBiUtil with the task's URI
 * and the response code.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskCompletion;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String body, String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String response, TaskCompletion<Void> completion) {
        // Zero is the only success code; as a void task it completes with null.
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            completion.setResult(null);
        } else {
            HMSLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + responseErrorCode.getErrorCode());
            ErrorEnum errorEnum = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            // Codes that ErrorEnum recognises map to its predefined exception; any other code
            // builds an ApiException from the raw code and the reason text in the response.
            if (errorEnum != ErrorEnum.ERROR_UNKNOWN) {
                completion.setException(errorEnum.toApiException());
            } else {
                completion.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // Runs after both branches, so the exit report is sent for success and failure alike,
        // after the completion has already been set.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }
}
