/*
 * Turns a MessageV3 into a JSON string holding its ids, title, content, both package names,
 * timestamp, notification JSON and pass-through message, each under its own key.
 */
package com.meizu.cloud.pushsdk.handler;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/** Writes a message as JSON, for an app that can't read the Parcelable form. */
public class MessageSerializer {

    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a field the message never received,
            // such as an unset pass-through message, is left out of the output rather than written
            // as null. If a put throws, the rest of the chain is skipped and the entries already
            // added are still returned.
            json.put(StringDecoder._se_v1("").intern(), message.getTaskId())
                    .put(StringDecoder._se_v1("").intern(), message.getSeqId())
                    .put(StringDecoder._se_v1("").intern(), message.getDeviceId())
                    .put(StringDecoder._se_v1("").intern(), message.getTitle())
                    .put(StringDecoder._se_v1("").intern(), message.getContent())
                    .put(StringDecoder._se_v1("").intern(), message.getPackageName())
                    .put(StringDecoder._se_v1("").intern(), message.getUploadDataPackageName())
                    .put(StringDecoder._se_v1("").intern(), message.getPushTimestamp())
                    .put(StringDecoder._se_v1("").intern(), message.getNotificationMessage())
                    .put(StringDecoder._se_v1("").intern(), message.getThroughMessage());
        } catch (Exception e) {
            // JSONObject.put fails only on non-finite numbers
        }
        return json.toString();
    }
}
