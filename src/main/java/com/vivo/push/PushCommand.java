package com.vivo.push;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Base of every command between the app and the push service. A command writes itself into a {@link CommandBundle}
 * after its type and package: first through writeTo, then through writeToBundle, each empty here; reading runs the
 * same way.
 */
public abstract class PushCommand extends o {
    private final int commandType;

    public PushCommand(int commandType) {
        this.commandType = commandType;
    }

    public int getCommandType() {
        return commandType;
    }

    public String getDefaultPackageName() {
        return a();
    }

    public String getCommandInfo() {
        return commandType + "," + a();
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    public void writeTo(CommandBundle bundle) {
    }

    public void readFrom(CommandBundle bundle) {
    }

    public void writeToBundle(CommandBundle bundle) {
    }

    public void readFromBundle(CommandBundle bundle) {
    }

    @Override
    public CommandBundle toBundle() {
        CommandBundle bundle = new CommandBundle();
        bundle.putInt(StringDecoder.decode("").intern(), commandType);
        bundle.putString(StringDecoder.decode("").intern(), a());
        writeTo(bundle);
        writeToBundle(bundle);
        return bundle;
    }

    public void fromBundle(CommandBundle bundle) {
        a(bundle.getString(StringDecoder.decode("").intern()));
        readFrom(bundle);
        readFromBundle(bundle);
    }
}
