/*
 * Frame holding an eight-byte server time, then a four-byte word packing a one-byte code above 24
 * bits of extra flags, then an optional block of tag-length-value items, then an optional
 * length-prefixed text. decode creates items only for a non-empty block and turns values into
 * strings only for tags 1 and 4. encode serializes each item through TlvItem.encode and always
 * writes both the block length and the text length, so text must be non-null before encoding.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ItemListPacket extends BasePacket {

	public final static int TYPE_ITEM_LIST = 4;
	
	// time ref
	public long serverTime;
	// return code
	public byte code;
	public int extraFlags;
	public List<TlvItem> items;
	public String text;

	
	public ItemListPacket() {
		type = TYPE_ITEM_LIST;
		options = 0x14;
	}
	
	
	private static String readString(byte[] data, int pos, int length) {
		try {
			return new String(data, pos, length, StringDecoder._se_v1("").intern());
		} catch (Exception e) {
			return "";
		}
	}
	
	
	@Override
	public final void decode(byte[] data) {
		int p = 0;
		this.serverTime = ByteUtils.readLong(data, p);
		p += 8;
		// Both fields come from the word at offset 8: for example, 0x02000105 gives code 2 and
		// extraFlags 0x000105.
		this.code = data[p];
		this.extraFlags = ByteUtils.readInt(data, p) & 0xFFFFFF;
		p += 4;
		if (data.length > p) {
			int length = data[p++] & 0xFF;
			if (length > 0) {
				this.items = new ArrayList<TlvItem>();
				// The block length counts bytes, not items. For example, a 7-byte block holds tag
				// 1 with length 3 (5 bytes) and tag 2 with length 0 (2 bytes).
				int ep = p + length;
				while (p < ep) {
					TlvItem item = new TlvItem();
					items.add(item);
					// get tag
					int tag = data[p++] & 0xFF;
					tag &= 0xFF;
					// get length
					length = data[p++] & 0xFF;
					length &= 0xFF;
					item.type = (byte) tag;
					//get string
					if ((tag == 1 || tag == 4) && length > 0) {
						try {
							item.value = new String(data, p , length, StringDecoder._se_v1("").intern());
						} catch (Exception e) {
							
						}
					}
					p += length;
				}
			}
		}
		
		if (data.length > p) {
			int length = data[p++] & 0xFF;
			this.text = readString(data, p, length);
		}
	}

	@Override
	public final byte[] encode() {
		byte[] itemListBuf = null;
		if (this.items != null && this.items.size() > 0 ) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (TlvItem item : this.items) {
				byte[] iBuf = item.encode();
				try {
					bos.write(iBuf);
					// The snapshot is retaken after every write, so once the loop ends it holds
					// all items in order.
					itemListBuf = bos.toByteArray();
				} catch (IOException e) {
					
				}
			}
			try {
				bos.close();
			} catch (IOException e) {
				
			}
		}
		
		int length = 1;
		int olen = 0;
		if (itemListBuf != null) {
			olen = itemListBuf.length;
			length += olen;
		}
		
		byte[] langTextBuf = this.text.getBytes();
		// The size is the leading 1 for the block length, 12 for the time and word, and 1 for the
		// text length byte. For example, no items and a 2-byte text give 1+12+2+1 = 16.
		length += 12 + langTextBuf.length + 1;
		
		byte[] ret = new byte[length];
		int pos = 0;
		ByteUtils.writeLong(serverTime, ret, pos);
		pos += 8;
		ByteUtils.writeInt((code & 0xFF) << 24 | extraFlags, ret, pos);
		pos += 4;
		// The block length is a single byte, so item bytes beyond 255 would not be described
		// correctly.
		ret[pos++] = (byte) olen;
		if (olen > 0)
			pos += ByteUtils.copy(itemListBuf, 0, ret, pos, olen);
		ret[pos] = (byte) langTextBuf.length;
		pos++;
		System.arraycopy(langTextBuf, 0, ret, pos, langTextBuf.length);
		return ret;
	}
}
