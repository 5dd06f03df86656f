/*
 * Carries three strings (key, secret, token) on top of what its StringValueCommand parent stores,
 * and copies them into and out of a CommandBundle. writeTo and readFrom each call the parent first
 * and then handle the same three entries. A bundle written by one instance can therefore be read
 * by another to restore all three fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class AccountCommand extends StringValueCommand
{
    private String key;
    private String secret;
    private String token;

    /**
     * The caller chooses the command code, which goes straight to the parent.
     */
    public AccountCommand(final int command) {
        super(command);
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder.decode("").intern(), this.key);
        bundle.putString(StringDecoder.decode("").intern(), this.secret);
        bundle.putString(StringDecoder.decode("").intern(), this.token);
    }

    public final String getKey() {
        return this.key;
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        // Each read uses the same decoded key as the matching put in writeTo, so changing the key
        // on one side alone breaks the round trip.
        this.key = bundle.getString(StringDecoder.decode("").intern());
        this.secret = bundle.getString(StringDecoder.decode("").intern());
        this.token = bundle.getString(StringDecoder.decode("").intern());
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
