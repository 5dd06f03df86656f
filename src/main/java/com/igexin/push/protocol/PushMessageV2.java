/*
 * Same frame layout as PushMessage2, except that the final one-byte-length field is a subject and
 * encode changes no options. decode runs its body once inside a do/while(false), and a title that
 * cannot be decoded becomes "". isReply is true only when flags equal exactly 128, the top bit
 * alone.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtils;

public class PushMessageV2 extends BasePacket {
	
	private static final String TAG = "com.igexin.push.c.c.n";
	public final static int TYPE_MESSAGE_V2 = 26;
	public int packetId;
	public int flags;
	public long timestamp;
	public String title;
	public Object extension;
	public Object payload;
	public String subject;
	public String charset = StringDecoder._se_v1("").intern();
	
	
	public PushMessageV2() {
		type = TYPE_MESSAGE_V2;
	}
	
	
    /** A reply frame carries the high flag. */
    public final boolean isReply() {
        return isFlagsHigh();
    }

    /**
     * Exact equality holds because decode masks flags with 0xC0; a frame with both bits set is
     * therefore not high.
     */
    public final boolean isFlagsHigh() {
        return (this.flags == 128);
    }
    
    private boolean isFlagsLow() {
        return (this.flags == 64);
    }
    
    private boolean isBinaryPayload() {
        return (this.flags == 192);
    }
    
    
    private void setFlagsHigh() {
        this.flags = 128;
    }
    
    private void setFlagsLow() {
        this.flags = 64;
    }
    
    private void setBinaryPayload() {
        this.flags = 192;
    }
    
    
	@Override
	public final void reset() {
		title = null;
		extension = null;
		payload = null;
		charset = null;
	}
	
	
	@Override
	public final void decode(byte[] data) {
		do {
			int pos = 0;
			packetId = ByteUtils.readShort(data, pos);
			pos += 2;
			// flags keeps bits 7 and 6, and the charset comes from the low six bits of the same
			// byte.
			flags = data[pos] & 0xC0;
			charset = bitsToCharset(data[pos]);
			pos++;
			timestamp = ByteUtils.readLong(data, pos);
			pos += 8;
		       
	        // read title
            int titxLength = data[pos++] & 0xFF;
            try {
                title = new String(data, pos, titxLength, charset);
            }
            catch (Exception e) {
                title = "";
            }
            pos += titxLength;
	       
	        // Same varint scheme as the message decoder: seven bits per byte, continuation in the
	        // high bit, most significant group first; for example, 0x81 0x05 gives 133.
	        int x = 0;
	        do {
	            x |= (data[pos] & 0x7F);
	            if ((data[pos] & 0x80) == 0)
	                break;
	            x <<= 7;
	            pos++;
	        } while (true);
	        // read body
	        pos++;
	        if (x > 0) {
	        	// The payload becomes a byte array only when flags equal 0xC0; if string decoding
	        	// fails, payload stays unchanged.
	        	if (flags == FLAG_BINARY_PAYLOAD) {
	        		payload = new byte[x];
	        		System.arraycopy(data, pos, payload, 0, x);
	        	}
	        	else {
	        		try {
	                    payload = new String(data, pos, x, charset);
	                }
	                catch (Exception e) {
	     
	                }
	        	}
	        }
	       
	        pos += x;
	        x = 0;
	        do {
	            x |= (data[pos] & 0x7F);
	            if ((data[pos] & 0x80) == 0)
	                break;
	            x <<= 7;
	            pos++;
	        } while (true);
	        // read ext
	        pos++;
	        if (x > 0) {
	        	extension = new byte[x];
	            System.arraycopy(data, pos, extension, 0, x);
	        }
	        
	        pos += x;
	        // The subject is optional; when the frame ends after the extension, subject keeps its
	        // previous value, which starts as null.
	        if (data.length > pos) {
		        // read subj;
		        int subLength = data[pos] & 0xFF;
		        pos++;
		        try {
		            subject = new String(data, pos, subLength, charset);
		        }
		        catch (Exception e) {
		 
		        }
	        }
		} while(false);
	}

	@Override
	public final byte[] encode() {
		byte[] ret = null;
		try {
			byte[] titleBuff = this.title.getBytes(charset);
			// subject has no default value, so a new packet must have it set before encode;
			// otherwise the exception is caught and null is returned.
			byte[] subBuff = this.subject.getBytes(charset);
			byte[] bodyBuff = null;
			// A null or empty payload is written as a zero-length body without throwing.
			if (this.payload != null && !"".equals(this.payload)) {
				if (flags == FLAG_BINARY_PAYLOAD)
					bodyBuff = (byte[]) this.payload;
				else
					bodyBuff = ((String) this.payload).getBytes(charset);
			}
			byte[] extBuff = null;
	        if(extension != null)
	            extBuff = (byte[]) extension;
	       
	        int bodyLen = 0;
	        if (bodyBuff != null)
	        	bodyLen = bodyBuff.length;
	        int extLen = 0;
	        if (extBuff != null)
	        	extLen = extBuff.length;
	       
	        byte[] bodyLenX = ByteUtils.toVarint(bodyLen);
	        byte[] extLenX = ByteUtils.toVarint(extLen);
	       
	        // The 13 is 2 id + 1 flag + 8 time + 1 title length + 1 subject length. For example, a
	        // 5-byte title, 2-byte body, 3-byte extension and 4-byte subject give 5+13+1+2+1+3+4 =
	        // 29.
	        int length = titleBuff.length + 13 + bodyLenX.length + bodyLen + extLenX.length + extLen + subBuff.length;
			
			ret = new byte[length];
			int pos = 0;
			ByteUtils.writeShort(packetId, ret, pos);
			pos += 2;
			// Charset codes up to 33 fit in the low six bits, leaving the flag bits intact.
			ret[pos++] = (byte)(flags | charsetToBits(charset));
			ByteUtils.writeLong(timestamp, ret, pos);
			pos += 8;
	        // write titleBuff
	        ret[pos++] = (byte) titleBuff.length;
			pos += ByteUtils.copy(titleBuff, 0, ret, pos, titleBuff.length);
			
		    pos += ByteUtils.copy(bodyLenX, 0, ret, pos, bodyLenX.length);;
		    if(bodyLen > 0) {
		        pos += ByteUtils.copy(bodyBuff, 0, ret, pos, bodyLen);
		    }
		    pos += ByteUtils.copy(extLenX, 0, ret, pos, extLenX.length);;
	        if(extLen > 0) {
	            pos += ByteUtils.copy(extBuff, 0, ret, pos, extLen);
	        }
	        
	        // write subBuff
	        ret[pos++] = (byte) subBuff.length;
	        pos += ByteUtils.copy(subBuff, 0, ret, pos, subBuff.length);
		}
		catch (Exception e) {

		}
		
		// This is null whenever any step of the encoding above threw.
		return ret;
	}
}
