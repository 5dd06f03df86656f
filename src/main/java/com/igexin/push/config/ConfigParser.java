package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the cloud configuration into the limits of ConfigFlags; a key it lacks leaves its limit as it is. */
public class ConfigParser {

    public static void parse(String json, boolean fromServer) {
        try {
            JSONObject config = new JSONObject(json);
            ConfigFlags.MAX_RETRY = config.optInt(StringDecoder._se_v1("").intern(), ConfigFlags.MAX_RETRY);
            ConfigFlags.sendMsgTimeout = config.optInt(StringDecoder._se_v1("").intern(), ConfigFlags.sendMsgTimeout);
            ConfigFlags.maxUploadSizeKb = config.optInt(StringDecoder._se_v1("").intern(), ConfigFlags.maxUploadSizeKb);
            ConfigFlags.pollingInterval = config.optLong(StringDecoder._se_v1("").intern(), ConfigFlags.pollingInterval);
        } catch (JSONException ignored) {
        }
    }
}
