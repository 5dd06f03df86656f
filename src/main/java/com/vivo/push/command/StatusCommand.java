/*
 * Command with code 0 and no payload that exposes an enabled flag through isEnabled. Its
 * constructor is protected, and writeTo and readFrom are empty.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class StatusCommand extends com.vivo.push.PushCommand
{
    private boolean enabled;

    protected StatusCommand() {
        super(0);
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
