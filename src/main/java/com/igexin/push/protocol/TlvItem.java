package com.igexin.push.protocol;

/** One item of an item list: a type byte, a length byte and the value's bytes. */
public class TlvItem {
    public byte type;
    public String value;

    public byte[] encode() {
        byte[] valueBytes = value == null ? new byte[0] : value.getBytes();
        byte[] bytes = new byte[valueBytes.length + 2];
        bytes[0] = type;
        bytes[1] = (byte) valueBytes.length;
        System.arraycopy(valueBytes, 0, bytes, 2, valueBytes.length);
        return bytes;
    }
}
