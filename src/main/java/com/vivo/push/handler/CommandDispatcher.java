/*
 * Routes an incoming push command according to its type and the app's client state, then hands the
 * chosen command, with the app id, to a.a. A null context, a null command or missing client info
 * stops handling with a debug log. For types 2002 to 2005, rule failures and unusable client info
 * are reported through PushClient2.updateState. Types 2009 and 2011 only adjust debug mode. When
 * the client is disabled, a new ConnectCommand is sent in place of the incoming command.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommand;
import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ConnectCommand;
import com.vivo.push.command.IntValueCommand;
import com.vivo.push.a.a;
import com.vivo.push.model.ClientInfo;
import com.vivo.push.util.AppStateUtils;
import com.vivo.push.util.ProcessLock;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.RuleChecker;

final class CommandDispatcher extends BaseCommand {
    public CommandDispatcher(PushCommand command) {
        super(command);
    }

    @Override
    public final void handle(PushCommand command) {
        String targetAppId;
        PushCommand commandToSend;
        Context context = this.context;
        String messagePrefix = StringDecoder.decode("").intern();
        String logTag = StringDecoder.decode("").intern();
        // With no context, neither client info nor dispatch is possible, so the command is only
        // logged and dropped.
        if (context == null) {
            PushLogger.debug(logTag, new StringBuilder(messagePrefix).append(command).append(StringDecoder.decode("").intern()).toString());
            return;
        }
        PushCommand currentCommand = command;
        if (currentCommand == null) {
            PushLogger.debug(logTag, StringDecoder.decode("").intern());
            return;
        }
        // The switch below runs even when this is null; the null check only comes after it, so the
        // per-type side effects still happen.
        ClientInfo clientInfo = AppStateUtils.getClientInfo(context);
        switch (currentCommand.getCommandType()) {
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // Null or disabled client info skips the rule check and reports 1005 instead, but
                // the command keeps going. For example, a 2003 command on a disabled client
                // reports 1005 here and then 1004 below, and a ConnectCommand is dispatched.
                if (clientInfo != null && !clientInfo.isDisabled()) {
                    int checkRules = RuleChecker.checkRules((com.vivo.push.command.PushCommand) currentCommand);
                    // A nonzero rule result is reported against the command's client id and ends
                    // handling, so nothing is dispatched.
                    if (checkRules != 0) {
                        PushClient2.getInstance().updateState(((com.vivo.push.command.PushCommand) currentCommand).getClientId(), checkRules);
                        return;
                    }
                    break;
                } else {
                    PushClient2.getInstance().updateState(((com.vivo.push.command.PushCommand) currentCommand).getClientId(), 1005);
                    break;
                }
            case 2009:
                // Debug mode is set again from the config on each 2009 command, and the reset
                // below runs only while it is on.
                PushLogger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                if (PushLogger.isDebug()) {
                    PushClient2.getInstance().reset();
                    // Each lock is initialised and released right away, in this order, before the
                    // connection state is checked.
                    ProcessLock firstLock = new ProcessLock();
                    firstLock.init(this.context, StringDecoder.decode("").intern());
                    firstLock.release();
                    ProcessLock secondLock = new ProcessLock();
                    secondLock.init(this.context, StringDecoder.decode("").intern());
                    secondLock.release();
                    // Push data is cleared only when the reset leaves the client disconnected.
                    if (!PushClient2.getInstance().isConnected()) {
                        ClientConfigManagerImpl.getInstance(this.context).clearPush();
                        break;
                    }
                }
                break;
            case 2011:
                // The cast assumes every 2011 command is an IntValueCommand, and its count is
                // passed to isDebug.
                IntValueCommand debugCommand = (IntValueCommand) currentCommand;
                PushLogger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(debugCommand.getCount()));
                break;
        }
        // Only after the switch is missing client info treated as fatal.
        if (clientInfo == null) {
            PushLogger.debug(logTag, new StringBuilder(messagePrefix).append(currentCommand).append(StringDecoder.decode("").intern()).toString());
            return;
        }
        String appId = clientInfo.getAppId();
        if (clientInfo.isDisabled()) {
            // Any exception from the cast or the state update is caught and printed, so the
            // ConnectCommand below is still built and sent.
            try {
                PushClient2.getInstance().updateState(((com.vivo.push.command.PushCommand) currentCommand).getClientId(), 1004);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PushCommand connectCommand = new ConnectCommand();
            PushLogger.debug(logTag, new StringBuilder(messagePrefix).append(connectCommand).append(StringDecoder.decode("").intern()).toString());
            commandToSend = connectCommand;
            targetAppId = appId;
        } else {
            commandToSend = currentCommand;
            targetAppId = appId;
        }
        // Both branches reach here with the same app id, and only the command differs.
        a.a(this.context, targetAppId, commandToSend);
    }
}
