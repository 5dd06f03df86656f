/*
 * Holds one alias string under the fixed command code 2013 and moves it to and from a
 * CommandBundle as a single entry, without calling the parent's writeTo or readFrom.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class AliasCommand extends com.vivo.push.PushCommand
{
    private String alias;

    public AliasCommand() {
        super(2013);
    }

    /**
     * Chains to the no-argument constructor so that code 2013 is set before the alias is stored.
     */
    public AliasCommand(final String alias) {
        this();
        this.alias = alias;
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        bundle.putString(StringDecoder.decode("").intern(), this.alias);
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        this.alias = bundle.getString(StringDecoder.decode("").intern());
    }
}
