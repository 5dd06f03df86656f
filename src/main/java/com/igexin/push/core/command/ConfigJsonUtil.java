package com.igexin.push.core.command;

import org.json.JSONArray;

/** Reads the IDC part of the cloud configuration: the server addresses it lists. */
public class ConfigJsonUtil {

    public static String[] parseIdcConfig(JSONArray idc) {
        String[] addresses = new String[idc == null ? 0 : idc.length()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = idc.optString(i);
        }
        return addresses;
    }
}
