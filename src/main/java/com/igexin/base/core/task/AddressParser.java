package com.igexin.base.core.task;

import com.igexin.codec.UrlParser;

/** The connect task's name for the URL parser. */
public class AddressParser {

    public static String[] parseAddress(String url) {
        return UrlParser.parse(url);
    }
}
