/*
 * Command with code 12 that adds an offset integer and a count integer after the parent's bundle
 * entries. Both fields start at -1, and readFrom uses their current values as fallbacks.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class IntPairCommand extends StringValueCommand
{
    private int count;
    private int offset;

    public IntPairCommand() {
        super(12);
        this.offset = -1;
        this.count = -1;
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putInt(StringDecoder.decode("").intern(), this.offset);
        bundle.putInt(StringDecoder.decode("").intern(), this.count);
    }

    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        // Because the field itself is the default, a missing entry keeps the existing value. On a
        // fresh instance, for example, offset stays -1.
        this.offset = bundle.getInt(StringDecoder.decode("").intern(), this.offset);
        this.count = bundle.getInt(StringDecoder.decode("").intern(), this.count);
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
