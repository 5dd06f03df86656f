package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

/**
 * The app and country parameters of a GRS query.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * The query parameters as a URL query string: the app name given, then the countries, each if set.
     */
    public String getGrsReqParamJoint(boolean isRegular, boolean isAnonymous, String appName, Context context) {
        StringBuilder joint = new StringBuilder();
        appendParam(joint, StringDecoder._se_v1("").intern(), appName);
        appendParam(joint, StringDecoder._se_v1("").intern(), serCountry);
        appendParam(joint, StringDecoder._se_v1("").intern(), regCountry);
        appendParam(joint, StringDecoder._se_v1("").intern(), issueCountry);
        return joint.toString();
    }

    private static void appendParam(StringBuilder joint, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (joint.length() > 0) {
                joint.append('&');
            }
            joint.append(key).append('=').append(value);
        }
    }

    /**
     * The key that tells queries of one package with the same parameters apart.
     */
    public String getGrsParasTag(boolean isRegular, boolean isAnonymous, Context context) {
        return context.getPackageName() + '#' + getGrsReqParamJoint(isRegular, isAnonymous, appName, context);
    }

    public String getGrsParasKey(boolean isRegular, boolean isAnonymous, Context context) {
        return getGrsParasTag(isRegular, isAnonymous, context);
    }
}
