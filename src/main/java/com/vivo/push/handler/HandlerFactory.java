package com.vivo.push.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BaseCommand;
import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.command.AppInfoCommand;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.command.IntPairCommand;
import com.vivo.push.command.LevelCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.UnvarnishedMessageCommand;

/** Makes the command that an Intent of the push service carries, and the handler of each command. */
public final class HandlerFactory {
    /** The command in the Intent, read from its extras, or null for a type that the client doesn't take. */
    public static PushCommand createCommand(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        PushCommand command;
        int type = extras.getInt(StringDecoder.decode("").intern(), -1);
        switch (type) {
            case 3: command = new UnvarnishedMessageCommand(); break;
            case 4: command = new InsideNotificationCommand(); break;
            case 12: command = new IntPairCommand(); break;
            case 20: command = new LongValueCommand(); break;
            case 2002: case 2003: case 2004: case 2005: command = new StringListCommand(type); break;
            case 2007: command = new AppInfoCommand(false, null); break;
            case 2016: command = new LevelCommand(); break;
            default: return null;
        }
        command.fromBundle(new CommandBundle(extras));
        return command;
    }

    /** The handler of a command that the push service sends, or null. */
    public static BaseCommand createHandler(PushCommand command) {
        switch (command.getCommandType()) {
            case 3: return new PassThroughHandler(command);
            case 4: return new NotificationHandler(command);
            case 12: return new ComponentStateCommand(command);
            case 20: return new NotifyRepealHandler(command);
            case 2002: case 2003: return new TagOperationHandler(command);
            case 2004: case 2005: return new TagSyncCommand(command);
            case 2007: return new PackageInfoCommand(command);
            case 2016: return new StatusUpdateCommand(command);
            default: return null;
        }
    }

    /** The dispatcher that sends a command of the client to the push service. */
    public static BaseCommand createDispatcher(PushCommand command) {
        return new CommandDispatcher(command);
    }
}
