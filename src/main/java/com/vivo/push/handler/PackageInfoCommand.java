/*
 * Logs a message built from this app's package name and then clears the PushStorage instance for
 * this context; nothing in the received command is read.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.H7eed4a13;

import com.vivo.push.PushCommand;
import com.vivo.push.util.PushLogger;
import com.vivo.push.util.PushStorage;

final class PackageInfoCommand extends NotifyTaskBase {
    public PackageInfoCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override // com.vivo.push.BaseCommand
    public final void execute(PushCommand pushCommand) {
        String message = new StringBuilder(H7eed4a13._se_v1("").intern()).append(this.context.getPackageName()).toString();
        PushLogger.debug(H7eed4a13._se_v1("").intern(), message);
        PushStorage.getInstance(this.context).clear();
    }
}
