package com.quaberel.sdk.core;

/** The SDK's constants. */
public final class CoreConsts {
    /** The kinds of device whose push service the SDK knows. */
    public enum Device {
        NONE(0), SMARTISAN(1), HISENSE(2), SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
