package com.igexin.push.config;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the cloud configuration into the limits of ConfigFlags; a key it lacks leaves its limit as it is. */
public class ConfigParser {

    public static void parse(String json, boolean fromServer) {
        try {
            JSONObject config = new JSONObject(json);
            ConfigFlags.MAX_RETRY = config.optInt("maxRetry", ConfigFlags.MAX_RETRY);
            ConfigFlags.sendMsgTimeout = config.optInt("sendMsgTimeout", ConfigFlags.sendMsgTimeout);
            ConfigFlags.maxUploadSizeKb = config.optInt("maxUploadSizeKb", ConfigFlags.maxUploadSizeKb);
            ConfigFlags.pollingInterval = config.optLong("pollingInterval", ConfigFlags.pollingInterval);
        } catch (JSONException ignored) {
        }
    }
}
