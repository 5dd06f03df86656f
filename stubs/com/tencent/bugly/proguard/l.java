// Stand-in for the crash-report SDK's minified tagged output stream (outside code): a(encoding) sets the
// text encoding (an unknown name falls back to the platform's), a(value, tag) writes the tag, the value's
// text length and its text, a() gives the written bytes.
package com.tencent.bugly.proguard;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class l {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public int a(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public void a(Object value, int tag) {
        byte[] text;
        try {
            text = String.valueOf(value).getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            text = String.valueOf(value).getBytes();
        }
        out.write(tag);
        out.write(text.length >> 8);
        out.write(text.length);
        out.write(text, 0, text.length);
    }

    public ByteBuffer a() {
        return ByteBuffer.wrap(out.toByteArray());
    }
}
