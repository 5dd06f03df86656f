package com.igexin.base.api;

import com.igexin.base.securefile.WriteTask;

/** A log sink; the Builder makes an encrypted file sink (WriteTask) for a path. */
public interface Logger {
    void log(String message);

    void enableLog(boolean enable);

    class Builder {
        private String path;
        private boolean enabled = true;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enable) {
            this.enabled = enable;
            return this;
        }

        public Logger build() {
            WriteTask task = new WriteTask();
            task.pathTemplate = path;
            task.enableLog(enabled);
            return task;
        }
    }
}
