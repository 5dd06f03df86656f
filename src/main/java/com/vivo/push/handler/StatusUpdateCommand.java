/*
 * Reads the two integers carried by a LevelCommand, its offset and count, and stores each in
 * SwitchSettings under its own key, overwriting earlier values; any other command type fails the
 * cast.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.H7eed4a13;

import com.vivo.push.PushCommand;
import com.vivo.push.command.LevelCommand;
import com.vivo.push.util.SwitchSettings;

public final class StatusUpdateCommand extends NotifyTaskBase {
    public StatusUpdateCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        LevelCommand stringValueCommand = (LevelCommand) pushCommand;
        int offset = stringValueCommand.getOffset();
        int count = stringValueCommand.getCount();
        SwitchSettings.getInstance().putInt(H7eed4a13._se_v1("").intern(), offset);
        SwitchSettings.getInstance().putInt(H7eed4a13._se_v1("").intern(), count);
    }
}
