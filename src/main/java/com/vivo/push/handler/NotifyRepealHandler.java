/*
 * Handles a request to withdraw a posted notification, carried as a LongValueCommand. While the
 * push client is enabled, the command's key must pass verifySignature against the app's public key
 * and timestamp text. If it fails, a 1021 ExtraParamsCommand with the expire time and, when
 * available, the app signature is sent back and nothing is withdrawn. Otherwise the notification
 * whose id is the command's timestamp is removed, and the result is logged or reported as event
 * 1031.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.command.ExtraParamsCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

final class NotifyRepealHandler extends NotifyTaskBase {
    public NotifyRepealHandler(PushCommand command) {
        super(command);
    }

    @Override
    public final void handle(PushCommand command) {
        LongValueCommand repealCommand = (LongValueCommand) command;
        boolean isEnabled = PushClient2.getInstance().isEnabled();
        String logTag = StringDecoder.decode("").intern();
        // The && short-circuits, so when the client is not enabled the signature is never checked
        // and the withdrawal goes ahead.
        if (isEnabled && !verifySignature(AppUtil.getPublicKey(this.context), repealCommand.getTimestampText(), repealCommand.getKey())) {
            PushLogger.debug(logTag, StringDecoder.decode("").intern());
            ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode("").intern(), String.valueOf(repealCommand.getExpireTime()));
            Context context = this.context;
            String signature = AppUtil.getAppSignature(context, context.getPackageName());
            // The signature entry is added only when the lookup returns a non-empty value, so the
            // extras may hold just the expire time.
            if (!TextUtils.isEmpty(signature)) {
                hashMap.put(StringDecoder.decode("").intern(), signature);
            }
            extraParamsCommand.setExtras(hashMap);
            PushClient2.getInstance().sendCommand(extraParamsCommand);
            return;
        }
        // The timestamp value serves as the notification id here, and the same value is used in
        // the logs and the report.
        boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(this.context, repealCommand.getTimestamp());
        PushLogger.debug(logTag, new StringBuilder(StringDecoder.decode("").intern()).append(repealCommand.getTimestamp()).append(StringDecoder.decode("").intern()).append(repealNotifyById).toString());
        // Only a successful removal is reported as event 1031, and a failure is logged as a
        // warning.
        if (repealNotifyById) {
            PushLogger.info(this.context, new StringBuilder(StringDecoder.decode("").intern()).append(repealCommand.getTimestamp()).toString());
            EventReporter.report(this.context, repealCommand.getTimestamp(), 1031L);
            return;
        }
        PushLogger.debug(logTag, new StringBuilder(StringDecoder.decode("").intern()).append(repealCommand.getTimestamp()).toString());
        PushLogger.warn(this.context, new StringBuilder(StringDecoder.decode("").intern()).append(repealCommand.getTimestamp()).toString());
    }
}
