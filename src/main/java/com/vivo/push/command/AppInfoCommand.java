/*
 * Extends the package-aware PushCommand in this package with an app id, registration id, app token
 * and package string. writeTo lets the parent write its entries first and then appends these
 * fields and a long. readFrom restores the four strings after the parent's read. clearRegId and
 * clearAppToken null single fields, so a later writeTo passes null for those entries.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class AppInfoCommand extends PushCommand
{
    private String appId;
    private String appPackage;
    private String appToken;
    private boolean enabled;
    private String regId;

    /**
     * primary selects command code 2006 and otherwise 2007. The package name goes to the parent,
     * where resolveChannelType uses it to look up the channel.
     */
    public AppInfoCommand(final boolean primary, final String packageName) {
        super(primary ? 2006 : 2007, packageName);
        this.enabled = false;
    }

    @Override
    public final void writeTo(final CommandBundle bundle) {
        super.writeTo(bundle);
        bundle.putString(StringDecoder.decode("").intern(), this.appId);
        bundle.putLong(StringDecoder.decode("").intern(), 323L);
        bundle.putString(StringDecoder.decode("").intern(), this.regId);
        bundle.putString(StringDecoder.decode("").intern(), this.appToken);
        bundle.putString(StringDecoder.decode("").intern(), this.appPackage);
    }

    public final void clearRegId() {
        this.regId = null;
    }

    @Override
    public final void readFrom(final CommandBundle bundle) {
        super.readFrom(bundle);
        this.appId = bundle.getString(StringDecoder.decode("").intern());
        this.regId = bundle.getString(StringDecoder.decode("").intern());
        this.appToken = bundle.getString(StringDecoder.decode("").intern());
        this.appPackage = bundle.getString(StringDecoder.decode("").intern());
    }

    public final void clearAppToken() {
        this.appToken = null;
    }

    @Override
    public final String toString() {
        // The text is a fixed prefix followed by the result of the parent's getCommandInfo.
        return new StringBuilder(StringDecoder.decode("").intern()).append(this.getCommandInfo()).toString();
    }
}
