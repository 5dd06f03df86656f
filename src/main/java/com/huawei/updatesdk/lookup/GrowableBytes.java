/*
 * Collects byte chunks in a buffer that grows as needed and decodes the collected bytes into a
 * String with a decoded charset name. A static helper turns any byte array into upper-case hex.
 */
package com.huawei.updatesdk.lookup;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

public class GrowableBytes {

    private int initialCapacity;

    private int count;

    private byte[] buffer;

    public GrowableBytes() {
        this.initialCapacity = 1024;
        this.count = 0;
        this.buffer = new byte[1024];
    }

    public static String toHex(byte[] rawAssetsFileBody) {
        char[] charArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[(rawAssetsFileBody.length * 2)];
        int pos = 0;
        for (int i = 0; i < rawAssetsFileBody.length; i++) {
            int value = rawAssetsFileBody[i];
            int next = pos + 1;
            // The byte is sign-extended to an int, but masking with 15 keeps only one nibble. For
            // example, byte -1 gives 15 for both nibbles, so it prints "FF", and 0x0A prints "0A".
            hexChars[pos] = charArray[(value >>> 4) & 15];
            pos = next + 1;
            hexChars[next] = charArray[value & 15];
        }
        return String.valueOf(hexChars);
    }

    public String getString() {
        // An empty buffer gives null, not an empty string.
        if (this.count <= 0) {
            return null;
        }
		String resultValue = null;
        try {
		    resultValue = new String(this.buffer, 0 , this.count , StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e){
        }
		return resultValue;
    }

    /**
     * cache must hold at least readLen bytes, and a readLen of zero or less leaves the buffer
     * unchanged.
     */
    public void append(byte[] cache ,int readLen) {
        if (readLen > 0) {
            if (this.buffer.length - this.count >= readLen) {
                System.arraycopy(cache, 0, this.buffer, this.count, readLen);
            } else {
                // The new size is twice the old length plus the incoming length. For example, with
                // a length of 1024, a count of 1000 and a readLen of 100, the buffer grows to
                // (1024+100)*2 = 2248.
                byte[] nBuffer = new byte[((this.buffer.length + readLen) << 1)];
                System.arraycopy(this.buffer, 0, nBuffer, 0, this.count);
                System.arraycopy(cache, 0, nBuffer, this.count, readLen);
                this.buffer = nBuffer;
            }
            this.count += readLen;
        }
    }
}
