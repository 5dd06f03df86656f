/*
 * Handles a pass-through (unvarnished) message command. It first sends an AliasCommand with the
 * message id. It then stops with an ExtraParamsCommand report of 1020 when push is disabled, or
 * 1021 when signature checking is on and fails. A message that passes goes to a
 * PassThroughRunnable through TaskExecutor.runTask rather than the UI thread. A command without a
 * message body is only logged.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.ExtraParamsCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

final class PassThroughHandler extends NotifyTaskBase {
    public PassThroughHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void onTask(PushCommand pushCommand) {
        // A null command passes this cast and then throws NullPointerException at getMessageId
        // below; any other subtype throws ClassCastException here.
        UnvarnishedMessageCommand messageCommand = (UnvarnishedMessageCommand) pushCommand;
        // The alias command goes out before any check, so it is sent even for messages rejected
        // below.
        AliasCommand aliasCommand = new AliasCommand(String.valueOf(messageCommand.getMessageId()));
        PushClient2.getInstance().sendCommand(aliasCommand);
        boolean enablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String packageKey = StringDecoder.decode("").intern();
        String idKey = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        // Declared once and filled by whichever failure branch runs; both branches store the
        // message id and, when non-empty, the package report info.
        HashMap<String, String> extras;
        if (!enablePush) {
            PushLogger.debug(tag, StringDecoder.decode("").intern() + pushCommand + "");
            ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(1020L);
            extras = new HashMap<>();
            extras.put(idKey, String.valueOf(messageCommand.getMessageId()));
            Context appContext = this.context;
            String packageInfo = AppUtil.getPackageReportInfo(appContext, appContext.getPackageName());
            if (!TextUtils.isEmpty(packageInfo))
                extras.put(packageKey, packageInfo);
            extraParamsCommand.setExtras(extras);
            PushClient2.getInstance().sendCommand(extraParamsCommand);
            return;
        }
        // Verification checks the message content against its signature using the app signature
        // key, and is skipped entirely when the client has signature checking off.
        if (PushClient2.getInstance().isSignatureCheckEnabled() && !verifySignature(AppUtil.getSignatureKey(this.context), messageCommand.getContent(), messageCommand.getSignature())) {
            ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(1021L);
            extras = new HashMap<>();
            extras.put(idKey, String.valueOf(messageCommand.getMessageId()));
            Context appContext = this.context;
            String packageInfo = AppUtil.getPackageReportInfo(appContext, appContext.getPackageName());
            if (!TextUtils.isEmpty(packageInfo))
                extras.put(packageKey, packageInfo);
            extraParamsCommand.setExtras(extras);
            PushClient2.getInstance().sendCommand(extraParamsCommand);
            return;
        }
        UnvarnishedMessage message = messageCommand.getMessage();
        if (message != null) {
            int targetType = message.getTargetType();
            String targetContent = message.getTragetContent();
            PushLogger.debug(tag, StringDecoder.decode("").intern() + targetType + StringDecoder.decode("").intern() + targetContent);
            TaskExecutor.runTask(new PassThroughRunnable(this, message));
            return;
        }
        // With no message body there is only an error log; no status is reported to the client,
        // unlike the no-item path of NotificationHandler.
        PushLogger.error(tag, "");
    }
}
