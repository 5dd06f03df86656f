package com.igexin.base.common.util;

/** The session packet's name for the byte helpers of com.igexin.base.core.util. */
public class ByteUtils extends com.igexin.base.core.util.ByteUtils {
}
