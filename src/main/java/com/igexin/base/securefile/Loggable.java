package com.igexin.base.securefile;

import com.igexin.base.api.Logger;

/** A log sink that can tell whether it is on. */
public interface Loggable extends Logger {
    boolean isEnabled();
}
