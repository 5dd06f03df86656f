/*
 * Sends a list of tag strings for a package, using code 2002 when primary is true and 2003
 * otherwise. The parent writes its entries first and the list follows under its own key. readFrom
 * restores both in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class TagListCommand extends PushCommand
{
    private ArrayList<String> tags;

    public TagListCommand(boolean primary, final String packageName, final ArrayList<String> tags) {
        super(primary ? 2002 : 2003, packageName);
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // writeTo.
        this.tags = tags;
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putStringArrayList(StringDecoder.decode("").intern(), this.tags);
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        this.tags = bundle.getStringArrayList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        // The text is a fixed prefix followed by the parent's getCommandInfo result.
        return new StringBuilder(StringDecoder.decode("").intern()).append(this.getCommandInfo()).toString();
    }
}
