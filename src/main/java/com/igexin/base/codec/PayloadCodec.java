package com.igexin.base.codec;

import android.util.Base64;

/** Encodes an upload body as text for the BI server (Base64, no line breaks). */
public class PayloadCodec {

    public static byte[] encode(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }
}
