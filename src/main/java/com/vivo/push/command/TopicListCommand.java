/*
 * Command with code 8 that adds a list of topic strings after the parent's entries. readFrom
 * replaces the list with the one found in the bundle, and getTopics returns it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class TopicListCommand extends StringValueCommand
{
    private ArrayList<String> topics;

    public TopicListCommand() {
        super(8);
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putStringArrayList(StringDecoder.decode("").intern(), this.topics);
    }

    /**
     * Returns the stored list itself, so a caller that modifies it also changes what the next
     * writeTo puts in the bundle.
     */
    public final ArrayList<String> getTopics() {
        return this.topics;
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        this.topics = bundle.getStringArrayList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
