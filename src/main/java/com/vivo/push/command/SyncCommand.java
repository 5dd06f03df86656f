/*
 * Command with code 9 whose writeTo and readFrom only delegate to StringValueCommand, so its
 * bundle contents are exactly those of the parent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SyncCommand extends StringValueCommand
{
    public SyncCommand() {
        super(9);
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
