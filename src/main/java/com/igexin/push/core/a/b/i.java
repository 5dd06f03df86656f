/*
 * Handles a feedback command: it reads a target and four fields from the JSON and logs the target
 * and the first two. It passes a FeedbackCmdMessage to the m manager when the target equals
 * e_2.appId, and in every matching case broadcasts the same fields in the Intent from m.d()
 * through e_2.context.
 */
package com.igexin.push.core.a.b;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.a_2;
import com.igexin.push.core.e_2;
import com.igexin.push.core.m;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class i extends a {
    @Override
    public final boolean a(Object message, JSONObject commandJsonObj) {
        String longFieldKey = StringDecoder._se_v1("").intern();
        String thirdFieldKey = StringDecoder._se_v1("").intern();
        String secondFieldKey = StringDecoder._se_v1("").intern();
        String firstFieldKey = StringDecoder._se_v1("").intern();
        String targetKey = StringDecoder._se_v1("").intern();
        String commandKey = StringDecoder._se_v1("").intern();
        try {
            // getString and getLong throw JSONException when a key is absent, and getLong also
            // throws when the value is not numeric, so one bad field skips both the direct message
            // and the broadcast.
            if (commandJsonObj.has(commandKey) && commandJsonObj.getString(commandKey).equals(StringDecoder._se_v1("").intern())) {
                String target = commandJsonObj.getString(targetKey);
                String firstField = commandJsonObj.getString(firstFieldKey);
                String secondField = commandJsonObj.getString(secondFieldKey);
                String thirdField = commandJsonObj.getString(thirdFieldKey);
                long longField = commandJsonObj.getLong(longFieldKey);
                a_2.a(StringDecoder._se_v1("").intern() + target + StringDecoder._se_v1("").intern() + firstField + StringDecoder._se_v1("").intern() + secondField);
                m manager = m.a();
                String expected = e_2.appId;
                // only the matching target also gets the feedback message directly
                if (expected != null && expected.equals(target)) {
                    Bundle bundle = new Bundle();
                    // The direct bundle carries code 10010 under the command key, while the
                    // message inside it carries 10006, the same code the broadcast bundle uses.
                    bundle.putInt(commandKey, 10010);
                    bundle.putSerializable(StringDecoder._se_v1("").intern(), new FeedbackCmdMessage(firstField, secondField, thirdField, longField, 10006));
                    manager.a(bundle);
                }
                Intent intent = m.d();
                Bundle bundle = new Bundle();
                bundle.putInt(commandKey, 10006);
                // The broadcast reuses the JSON's own decoded keys, so a receiver reads each value
                // back under the name it had in the command.
                bundle.putString(targetKey, target);
                bundle.putString(firstFieldKey, firstField);
                bundle.putString(secondFieldKey, secondField);
                bundle.putString(thirdFieldKey, thirdField);
                bundle.putLong(longFieldKey, longField);
                intent.putExtras(bundle);
                e_2.context.sendBroadcast(intent);
            }
        } catch (Exception ignore) {
        }
        // Always reports the command as handled, even when it did not match or a field was
        // missing.
        return true;
    }
}
