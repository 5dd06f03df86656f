/*
 * Lists the layouts inside a base style, each tied to an integer code from 0 to 3 in declaration
 * order.
 */
package com.meizu.cloud.pushsdk.notification.model.styleenum;

/** The layouts inside a base style. */
public enum InnerStyleLayout {
    EXPANDABLE_STANDARD(0), EXPANDABLE_TEXT(1), EXPANDABLE_PIC(2), EXPANDABLE_VIDEO(3);

    private final int code;

    InnerStyleLayout(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
