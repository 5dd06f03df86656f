/*
 * Serializes and parses an acknowledgement frame, and encode and decode mirror each other on one
 * layout. The frame starts with a flag byte: bit 0x40 marks the packet urgent, bit 0x80 marks that
 * text follows, and the low six bits hold a charset code translated by the base class helpers.
 * When text is present, a two-byte length and the encoded text come next. An eight-byte value
 * closes the frame.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.log.Logger;
import com.igexin.base.core.util.ByteUtils;

public final class AckPacket extends BasePacket {

	public final static int TYPE_ACK = 5;
	
    // is urgent
	public boolean urgent;
	public boolean hasText;
	public String text;
	public String charset;
	public long value;

	
	public AckPacket() {
		type = TYPE_ACK;
	}
	
	
	@Override
	public final void reset() {
		text = null;
		charset = null;
	}
	
	
	@Override
	public final void decode(byte[] data) {
        int pos = 0;
        // Both flags come from data[0], read without a length check, so an empty array throws
        // here.
        urgent = (data[pos] & 0x40) != 0;
        hasText = (data[pos] & 0x80) != 0;
        pos++;
        if (hasText) {
            charset = bitsToCharset(data[0]);
            int len2 = ByteUtils.readShort(data, pos);
            pos += (2 + len2);
            
            try {
                // Offset 3 is the flag byte plus the two-byte length; if the charset is
                // unsupported, text keeps its previous value while pos still skips the text bytes.
                text = new String(data, 3, len2, charset);
            }
            catch (Exception e) {
                
            }
        }

        // The trailing value is optional when decoding: for example, a 3-byte frame with
        // zero-length text leaves value as it was.
        if (data.length > pos) {
        	value = ByteUtils.readLong(data, pos);
            Logger.log(StringDecoder._se_v1("").intern() + value);
        }
	}

	@Override
	public final byte[] encode() {
		byte flags = 0;
        if (urgent)
            flags |= 0x40;
        int length = 0;
        byte[] temp = null;
        // The size starts at 1 for the flag byte, adds 2 for the length and the text bytes when
        // text is present, then 8 for the value. For example, five encoded text bytes give 1+2+5+8
        // = 16.
        int minLen = 1;
        if (hasText) {
        	minLen = 1 + 2;
        	flags |= 1 << 7;
            try {
                temp = text.getBytes(charset);
                length = temp.length;
                minLen += length;
            }
            catch (Exception e) {

            }
            flags |= charsetToBits(charset);
        }
        minLen += 8;
        byte[] ret = new byte[minLen];
        int pos = 0;
        ret[pos++] = flags;
        if (hasText) {
            pos += ByteUtils.writeShort(length, ret, pos);
            // If encoding the text failed, length stays 0, so a zero length is written with no
            // text bytes after it.
            if (temp != null)
                pos += ByteUtils.copy(temp, 0, ret, pos, length);
        }
        ByteUtils.writeLong(value, ret, pos);
        return ret;
	}
}
