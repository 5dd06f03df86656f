/*
 * Command with code 101 and no payload: writeTo and readFrom are empty, so a bundle round trip
 * carries no fields of its own.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class PolicyCommand extends com.vivo.push.PushCommand
{
    public PolicyCommand() {
        super(101);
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
