package com.meizu.cloud.pushsdk.platform.message;

/** The answer to a tags call. */
public class SubTagsStatus extends BasicPushStatus {

    public SubTagsStatus(String json) {
        super(json);
    }
}
