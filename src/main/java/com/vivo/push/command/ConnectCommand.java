/*
 * Command with code 2001 and no payload: writeTo and readFrom do nothing, so only the code set in
 * the constructor identifies it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class ConnectCommand extends com.vivo.push.PushCommand
{
    public ConnectCommand() {
        super(2001);
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
