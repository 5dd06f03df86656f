package com.igexin.base.util.codec;

/** The crypto helpers' name for the byte helpers of com.igexin.base.core.util. */
public class ByteUtils extends com.igexin.base.core.util.ByteUtils {
}
