/*
 * Pairs a content type with the raw bytes sent as the request body; create encodes a string as
 * UTF-8, so for example é becomes 2 bytes.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

public final class RequestBody {
    public final MediaType contentType;
    public final byte[] content;

    public RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
