package com.igexin.push.core.e;

import com.igexin.push.core.e_2;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.task.DatabaseTask;

/** Saves until when the SDK is paused (e_2.pauseUntil). */
public class e$8 extends DatabaseTask {

    public e$8(e settings) {
    }

    @Override
    public void execute() {
        ConfigStore.saveString(database, e.KEY_PAUSE_UNTIL, String.valueOf(e_2.pauseUntil));
    }
}
