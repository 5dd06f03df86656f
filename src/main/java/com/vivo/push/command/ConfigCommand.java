/*
 * Configuration command with code 7 that carries a name, an integer level and an enabled flag
 * after the parent's entries. The setters fill the fields before writeTo copies them into a
 * bundle. readFrom refills them from a bundle so the getters can return them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class ConfigCommand extends StringValueCommand
{
    private boolean enabled;
    private int level;
    private String name;

    /**
     * level starts at 0, the same fallback that readFrom passes to getInt when the level entry is
     * absent.
     */
    public ConfigCommand() {
        super(7);
        this.level = 0;
        this.enabled = false;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder.decode("").intern(), this.name);
        bundle.putInt(StringDecoder.decode("").intern(), this.level);
        bundle.putBoolean(StringDecoder.decode("").intern(), this.enabled);
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        this.name = bundle.getString(StringDecoder.decode("").intern());
        // With 0 as the fallback, a bundle without a level entry gives the same level as a freshly
        // built instance.
        this.level = bundle.getInt(StringDecoder.decode("").intern(), 0);
        this.enabled = bundle.getBoolean(StringDecoder.decode("").intern());
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
