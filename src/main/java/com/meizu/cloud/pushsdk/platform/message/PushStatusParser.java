/*
 * Each method wraps the matching status constructor. The base constructor reads code and message
 * first, then the subclass's parseValue reads the value object. Bad JSON gives a status whose
 * message holds the error text instead of throwing.
 */
package com.meizu.cloud.pushsdk.platform.message;

/** Reads each kind of status from the JSON answer that an intent carries. */
public class PushStatusParser {

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }
}
