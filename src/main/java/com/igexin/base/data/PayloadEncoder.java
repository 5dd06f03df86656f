package com.igexin.base.data;

import com.igexin.base.codec.PayloadCodec;

/** The device report's name for the upload body encoding (PayloadCodec). */
public class PayloadEncoder extends PayloadCodec {
}
