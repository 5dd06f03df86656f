/*
 * Abstract root for protocol packets, on top of BaseTask. Each subclass sets the int type its
 * frames carry, implements encode and decode for its own byte layout, and may clear its fields in
 * reset. Two static helpers translate between a charset name and the six-bit code that subclasses
 * keep in the low bits of a flag byte. attributes and options are per-packet bytes that subclass
 * constructors may adjust.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.scheduler.BaseTask;

/** Base class for protocol packets. */
public abstract class BasePacket extends BaseTask {

	public final static int CHARSET_CODE_1 = 1;
	public final static int CHARSET_CODE_2 = 2;
    public final static int CHARSET_CODE_16 = 16;
    public final static int CHARSET_CODE_17 = 17;
    public final static int CHARSET_CODE_25 = 25;
    public final static int CHARSET_CODE_26 = 26;
    public final static int CHARSET_CODE_27 = 27; 
    public final static int CHARSET_CODE_33 = 33;
    /**
     * Equals 0xC0, both top bits set; the message packets compare their masked flags against it to
     * decide whether the payload is kept as raw bytes.
     */
    public static final int FLAG_BINARY_PAYLOAD = 1 << 7 | 1 << 6;
    
    public static String bitsToCharset(byte flagByte) {
        // Masking with 0x3F drops the two flag bits, so callers can pass the whole flag byte: for
        // example, 0x91 yields code 17.
        flagByte = (byte)(flagByte & 0x3F);
        // code 1 and unknown codes keep the default charset
        String charset = StringDecoder._se_v1("").intern();
        switch (flagByte) {
            case CHARSET_CODE_2:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 16:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 17:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 25:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 26:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 27:
                charset = StringDecoder._se_v1("").intern();
                break;
            case 33:
                charset = StringDecoder._se_v1("").intern();
                break;
        }
        return charset;
    }
    
    public static int charsetToBits(String userDefinedCharset) {
    	// A name that matches none of the branches returns code 1. userDefinedCharset must be
    	// non-null, because the first equals call is made on it.
    	int bits = CHARSET_CODE_1;
    	if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 1;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 2;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 16;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 17;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 25;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 26;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
    		bits = 27;
    	else if (userDefinedCharset.equals(StringDecoder._se_v1("").intern()))
            bits = 33;
    	return bits;
    }
    
    public int type;
    /**
     * Subclasses may OR extra bits into this default; ClientInfoPacket adds bit 4.
     */
    public byte attributes = 0x0b; //00001011
    public byte options;

    @Override
    public final int getType() {
        return type;
    }

    public abstract byte[] encode();
    public abstract void decode(byte[] data);

    @Override
    public void reset() { }
}
