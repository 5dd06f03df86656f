package com.vivo.push;

import android.content.Context;

/** A handler of one command. run() reaches handle(), whose default reaches execute(). */
public abstract class BaseCommand implements Runnable {
    public Context context;
    private final PushCommand command;

    public BaseCommand(PushCommand command) {
        this.command = command;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        handle(command);
    }

    public void handle(PushCommand command) {
        execute(command);
    }

    public void execute(PushCommand command) {
    }
}
