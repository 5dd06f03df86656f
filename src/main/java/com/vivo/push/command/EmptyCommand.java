/*
 * Command with code 0 and no payload: its empty writeTo and readFrom leave any bundle untouched,
 * so it carries no fields of its own.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class EmptyCommand extends com.vivo.push.PushCommand
{
    public EmptyCommand() {
        super(0);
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
