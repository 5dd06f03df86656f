package com.igexin.base.runtime.util;

import android.util.Base64;

/** Base64 without line breaks for bytes sent in JSON. */
public class ByteCodec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
