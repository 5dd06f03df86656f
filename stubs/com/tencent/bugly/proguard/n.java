// Stand-in for the crash-report SDK's minified buffer helper (outside code): a copies a buffer's bytes.
package com.tencent.bugly.proguard;

import java.nio.ByteBuffer;

public class n {

    public static byte[] a(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
