/*
 * Holds a content-type string exactly as given, without parsing it; GtHttpClient sends toString()
 * as the Content-Type header.
 */
package com.getui.gtc.base.http;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
