package com.igexin.push.core.a.b;

import org.json.JSONObject;

/** A server command that comes as JSON. */
public abstract class a {

    public abstract boolean a(Object message, JSONObject command);
}
