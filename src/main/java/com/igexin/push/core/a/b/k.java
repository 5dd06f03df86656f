/*
 * Handles a command whose matching name makes it pass two decoded string fields to m.a().c. It
 * logs the whole JSON first and logs any failure rather than rethrowing it.
 */
package com.igexin.push.core.a.b;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.a_2;
import com.igexin.push.core.m;

import org.json.JSONObject;

public final class k extends a {
    private static final String TAG = com.igexin.push.config.SdkConfig.TAG_PREFIX + StringDecoder._se_v1("").intern();

    @Override
    public final boolean a(Object message, JSONObject commandJsonObj) {
        String commandKey = StringDecoder._se_v1("").intern();
        // Logged before the command check, so non-matching commands appear in the log as well.
        a_2.a(TAG + StringDecoder._se_v1("").intern() + commandJsonObj);
        try {
            if (commandJsonObj.has(commandKey) && commandJsonObj.getString(commandKey).equals(StringDecoder._se_v1("").intern())) {
                m.a().c(commandJsonObj.getString(StringDecoder._se_v1("").intern()), commandJsonObj.getString(StringDecoder._se_v1("").intern()));
            }
        } catch (Exception e) {
            // A missing field makes getString throw; the error is only logged, and true is still
            // returned.
            a_2.a(TAG + StringDecoder._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
