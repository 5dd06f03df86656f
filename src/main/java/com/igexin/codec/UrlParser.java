/*
 * Splits a server URL into scheme, host and port, dropping any path; a missing scheme or port
 * comes back as an empty string.
 */
package com.igexin.codec;

/** Splits "scheme://host:port" into [scheme, host, port]. */
public class UrlParser {

    public static String[] parse(String url) {
        int schemeEnd = url.indexOf("://");
        String scheme = schemeEnd < 0 ? "" : url.substring(0, schemeEnd);
        String rest = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int colon = rest.lastIndexOf(':');
        if (colon < 0) {
            return new String[] {scheme, rest, ""};
        }
        return new String[] {scheme, rest.substring(0, colon), rest.substring(colon + 1)};
    }
}
