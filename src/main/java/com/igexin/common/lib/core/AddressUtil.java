package com.igexin.common.lib.core;

import com.igexin.codec.UrlParser;

/** The server probe's name for the URL parser. */
public class AddressUtil {

    public static String[] parse(String url) {
        return UrlParser.parse(url);
    }
}
