/*
 * Handles one server command: when its command field holds the expected decoded name, the value
 * under a second decoded key goes to the instance returned by com.igexin.push.core.e.e.a(), and
 * b_2.d().i() then runs only if e_2.F is set.
 */
package com.igexin.push.core.a.b;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.a.b_2;
import com.igexin.push.core.e_2;

import org.json.JSONObject;

public final class h extends a {
    private static final String a = "";

    @Override
    public final boolean a(Object message, JSONObject commandJsonObj) {
        String commandKey = StringDecoder._se_v1("").intern();
        try {
            if (commandJsonObj.has(commandKey) && commandJsonObj.getString(commandKey).equals(StringDecoder._se_v1("").intern())) {
                com.igexin.push.core.e.e.a().a(commandJsonObj.getString(StringDecoder._se_v1("").intern()));
                if (e_2.F != null) {
                    b_2.d().i();
                }
            }
        } catch (Exception ignore) {
        }
        // Returns true whether the command matched, did not match, or a JSON read failed, because
        // every exception is swallowed above.
        return true;
    }
}
