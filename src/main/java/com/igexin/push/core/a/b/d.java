package com.igexin.push.core.a.b;

import com.igexin.push.core.a.a_2;
import com.igexin.push.protocol.PushMessageV2;

import org.json.JSONObject;

/** Handler of command 26: a message from the server whose payload is a JSON command; each JSON command takes it in turn. */
public class d extends a_2 {
    private final a[] commands = {new h(), new i(), new j(), new k()};

    @Override
    public boolean a(Object message) {
        if (!(message instanceof PushMessageV2) || !(((PushMessageV2) message).payload instanceof String)) {
            return false;
        }
        try {
            JSONObject command = new JSONObject((String) ((PushMessageV2) message).payload);
            for (a each : commands) {
                each.a(message, command);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
