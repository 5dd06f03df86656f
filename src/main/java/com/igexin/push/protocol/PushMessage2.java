/*
 * Encodes and decodes a message frame with these fields in order: a two-byte packet id, a byte
 * whose top two bits are flags and whose low six bits are a charset code, an eight-byte timestamp,
 * a title with a one-byte length, a payload with a varint length, an extension with a varint
 * length, and a tag with a one-byte length. When both flag bits are set (FLAG_BINARY_PAYLOAD) the
 * payload is a byte array; otherwise it is a String in the frame's charset. The extension is
 * always raw bytes. encode also sets option bit 0x80 once the frame reaches
 * ConfigFlags.largePacketThreshold.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtils;
import com.igexin.push.config.ConfigFlags;

public class PushMessage2 extends BasePacket {

	public final static int TYPE_MESSAGE = 25;
	
	public int packetId;
	public int flags;
	public long timestamp;
	public String title;
	public Object extension;
	public Object payload;
	public String tag = "";
	public String charset = StringDecoder._se_v1("").intern();
	public String senderName;
	public String receiverName;
	public String groupName;
	
	
	public PushMessage2() {
		String s = StringDecoder._se_v1("").intern();
		senderName = s;
		receiverName = s;
		groupName = s;
		type = TYPE_MESSAGE;
		options = 0x14;
	}
	
	
    /**
     * These helpers test flags by exact equality, which works because decode keeps only bits 7 and
     * 6.
     */
    private boolean isFlagsHigh() {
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
		payload = null;
		extension = null;
		charset = null;
	}
	
	
	@Override
	public final void decode(byte[] data) {
		int pos = 0;
		packetId = ByteUtils.readShort(data, pos);
		pos += 2;
		// The same byte supplies both values: flags keeps its top two bits and charset is chosen
		// from its low six bits.
		flags = data[pos] & 0xC0;
		charset = bitsToCharset(data[pos]);
		pos++;
		timestamp = ByteUtils.readLong(data, pos);
		pos += 8;
	       
        // read title
        int titxLength = data[pos] & 0xFF;
        pos++;
        try {
            title = new String(data, pos, titxLength, charset);
        }
        catch (Exception e) {
 
        }
        pos += titxLength;
       
        // Varint decoding: each byte adds seven bits, a set high bit means another byte follows,
        // and the most significant group comes first. For example, 0x81 0x05 gives (1<<7)|5 = 133.
        // The loop stops on the last length byte, so the pos++ after it steps past that byte.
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
        	// Only the exact 0xC0 flag value keeps raw bytes; if string decoding fails, payload
        	// stays as it was.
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
       
        // The extension length uses the same varint order as the payload length.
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
        // The tag is optional; when the frame ends after the extension, tag keeps its previous
        // value, which starts as "".
        if (data.length > pos) {
	        // read tag;
	        int tagLength = data[pos] & 0xFF;
	        pos++;
	        try {
	            tag = new String(data, pos, tagLength, charset);
	        }
	        catch (Exception e) {
	 
	        }
        }
    }

	@Override
	public final byte[] encode() {
		byte[] ret = null;
		try {
			// Any exception in this block, such as a null title or tag, or an unsupported charset,
			// is caught, and encode then returns null.
			byte[] titxBodyBuff = this.title.getBytes(charset);
			byte[] bodyBuff = null;
			// An empty-string payload is written as a zero-length body. Without the binary flags,
			// the payload must be a non-null String, or encode returns null.
			if (!"".equals(this.payload)) {
				if (flags == FLAG_BINARY_PAYLOAD)
					bodyBuff = (byte[]) this.payload;
				else
					bodyBuff = ((String) this.payload).getBytes(charset);
			}
			byte[] extBuff = null;
	        if(extension != null)
	            extBuff = (byte[]) extension;
	        byte[] tagBuff = tag.getBytes(charset);
	       
	        int bodyLen = 0;
	        if (bodyBuff != null)
	        	bodyLen = bodyBuff.length;
	        int extLen = 0;
	        if (extBuff != null)
	        	extLen = extBuff.length;
	       
	        byte[] bodyLenX = ByteUtils.toVarint(bodyLen);
	        byte[] extLenX = ByteUtils.toVarint(extLen);
	       
	        // The 13 is 2 id + 1 flag + 8 time + 1 title length + 1 tag length. For example, a
	        // 4-byte title, 10-byte body, no extension and empty tag give 4+13+1+10+1+0+0 = 29.
	        int length = titxBodyBuff.length + 13 + bodyLenX.length + bodyLen + extLenX.length + extLen + tagBuff.length;
			
			ret = new byte[length];
			int pos = 0;
			ByteUtils.writeShort(packetId, ret, pos);
			pos += 2;
			// Charset codes go up to 33, which fits in the low six bits, so they never overwrite
			// the two flag bits.
			ret[pos++] = (byte)(flags | charsetToBits(charset));
			ByteUtils.writeLong(timestamp, ret, pos);
			pos += 8;
	            // write titxBodyBuff
	        ret[pos++] = (byte) titxBodyBuff.length;
			pos += ByteUtils.copy(titxBodyBuff, 0, ret, pos, titxBodyBuff.length);
			
		    pos += ByteUtils.copy(bodyLenX, 0, ret, pos, bodyLenX.length);;
		    if(bodyLen > 0) {
		        pos += ByteUtils.copy(bodyBuff, 0, ret, pos, bodyLen);
		    }
		    pos += ByteUtils.copy(extLenX, 0, ret, pos, extLenX.length);;
	        if(extLen > 0) {
	            pos += ByteUtils.copy(extBuff, 0, ret, pos, extLen);
	        }
	        
	        // write tag Buff
	        ret[pos] = (byte) tagBuff.length;
	        pos++;
	        pos += ByteUtils.copy(tagBuff, 0, ret, pos, tagBuff.length);
		}
		catch (Exception e) {

		}
		
		// The option bit is set on this packet and is never cleared here, so it stays set for
		// later encodes.
		if(ret != null && ret.length >= ConfigFlags.largePacketThreshold)
			options |= 0x80;
		
		return ret;
	}
}
