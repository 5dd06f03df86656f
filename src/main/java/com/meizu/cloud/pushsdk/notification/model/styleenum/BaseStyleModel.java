package com.meizu.cloud.pushsdk.notification.model.styleenum;

/** The base styles of a notification. */
public enum BaseStyleModel {
    FLYME(0), PURE_PICTURE(1), ANDROID(2);

    private final int code;

    BaseStyleModel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
