package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push server addresses ("scheme://host:port"), as the SDK's configuration sets them: the connect address, the
 * XFR servers to probe, and the BI upload URL.
 */
public class SDKUrlConfig {
    public static String connectAddress = StringDecoder._se_v1("").intern();
    public static String[] xfrAddress = new String[0];
    public static String biUploadServiceUrl = StringDecoder._se_v1("").intern();

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    /** A new list of the XFR servers, which the caller may change. */
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    /** The IDC configuration's servers replace the XFR servers, when it lists any. */
    public static void setIdcConfigUrl(String[] addresses) {
        if (addresses.length > 0) {
            xfrAddress = addresses;
        }
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }
}
