/*
 * Base class for package-bound commands. It adds a client id, package name, channel type and an
 * optional extra string to the top-level PushCommand. writeTo and readFrom move these through a
 * CommandBundle, and subclasses call them before adding their own entries. resolveChannelType
 * works out the channel type once from the package's app state and caches it in channelType, where
 * later calls and writeTo reuse it.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.util.AppStateUtils;
import com.vivo.push.util.PushLogger;

public class PushCommand extends com.vivo.push.PushCommand
{
    private int channelType;
    private String clientId;
    private String extra;
    private String packageName;
    private int state;
    private long timestamp;

    /**
     * channelType starts at -1, which resolveChannelType treats as not yet resolved.
     */
    public PushCommand(final int command, final String packageName) {
        super(command);
        this.timestamp = -1L;
        this.channelType = -1;
        this.clientId = null;
        this.packageName = packageName;
    }

    public final int getState() {
        return this.state;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void writeTo(final CommandBundle bundle) {
        bundle.putString(StringDecoder.decode("").intern(), this.clientId);
        bundle.putString(StringDecoder.decode("").intern(), this.packageName);
        bundle.putLong(StringDecoder.decode("").intern(), 323L);
        bundle.putInt(StringDecoder.decode("").intern(), this.channelType);
        // extra is written only when it is non-empty, so an unset or empty extra leaves no entry
        // in the bundle.
        if (!TextUtils.isEmpty(this.extra)) {
            bundle.putString(StringDecoder.decode("").intern(), this.extra);
        }
    }

    public final void clearExtra() {
        this.extra = null;
    }

    /**
     * Returns the cached value, or resolves it from this command's package name, falling back to
     * the default package name. If both names are empty it returns -1 and caches nothing. A
     * non-empty extra overrides the looked-up value with 2.
     */
    public final int resolveChannelType(final Context context) {
        if (this.channelType == -1) {
            String packageName;
            if (!TextUtils.isEmpty(this.packageName)) {
                packageName = this.packageName;
            }
            else {
                // No package name given: fall back to the default one
                String tag = StringDecoder.decode("").intern();
                PushLogger.log(tag, StringDecoder.decode("").intern());
                // The assignment inside the test fetches the default package name and checks it in
                // a single step.
                if (TextUtils.isEmpty(packageName = this.getDefaultPackageName())) {
                    PushLogger.log(tag, StringDecoder.decode("").intern());
                    return -1;
                }
            }
            this.channelType = AppStateUtils.getChannelType(context, packageName);
            if (!TextUtils.isEmpty(this.extra)) {
                // Any non-empty extra forces channel type 2, whatever AppStateUtils returned.
                this.channelType = 2;
            }
        }
        return this.channelType;
    }

    @Override
    public void readFrom(final CommandBundle bundle) {
        this.clientId = bundle.getString(StringDecoder.decode("").intern());
        this.packageName = bundle.getString(StringDecoder.decode("").intern());
        this.timestamp = bundle.getLong(StringDecoder.decode("").intern(), 0L);
        // A missing channel type reads as 0, not -1, so a command rebuilt from such a bundle
        // returns 0 from resolveChannelType instead of resolving again.
        this.channelType = bundle.getInt(StringDecoder.decode("").intern(), 0);
        this.extra = bundle.getString(StringDecoder.decode("").intern());
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern();
    }
}
