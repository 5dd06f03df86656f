package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** The ad of a message: the advertised package and the package whose install it promotes. */
public class AdvertisementOption implements Serializable {
    private final String adPackage;
    private final String adInstallPackage;

    public AdvertisementOption(JSONObject json) {
        adPackage = json.optString(StringDecoder._se_v1("").intern());
        adInstallPackage = json.optString(StringDecoder._se_v1("").intern());
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
