/*
 * Builds a client-info frame from the app id, a public key from CryptoHelper and a hash of the
 * current time in whole seconds. It parses a differently shaped frame made of a status byte, app
 * id, session key and message. The two layouts are not symmetric: encode writes a two-byte key
 * length, while decode reads one-byte lengths for every field, so decode does not read back what
 * encode produces.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtils;
import com.igexin.push.device.CryptoHelper;

public final class ClientInfoPacket extends BasePacket {

	public final static int TYPE_CLIENT_INFO = 0x60;
	
	// status
	private byte status;
	// app id
	public String appId;
	// session key
	private byte[] sessionKey;
	// message
	private String message;
	
	
	public ClientInfoPacket() {
		type = TYPE_CLIENT_INFO;
		options = 0x04;
		// Sets bit 4 on the default attributes, turning 0x0b into 0x1b.
		attributes |= (byte) ((1 << 4) & 0xFF);
	}
	
	
	/**
	 * Returns "" when the charset is unsupported or the range runs past the array.
	 */
	private static String readString(byte[] data, int pos, int length) {
		try {
			return new String(data, pos, length, StringDecoder._se_v1("").intern());
		} catch (Exception e) {
			return "";
		}
	}
	
	
	@Override
	public final void decode(byte[] data) {
		try {
			int p = 0;
			// Each field is an unsigned one-byte length followed by its bytes. A truncated array
			// stops at the failing field and leaves the later fields unchanged.
			this.status = data[p++];
			int aiLen = data[p++] & 0xFF;
			this.appId =  readString(data, p, aiLen);
			p += aiLen;
			int skLen = data[p++] & 0xFF;
			this.sessionKey = new byte[skLen];
			System.arraycopy(data, p, sessionKey, 0, skLen);
			p += skLen;
			int msgLen = data[p++] & 0xFF;
			this.message =  readString(data, p, msgLen);
			p += msgLen;
		} catch (Exception e) {
			
		}
	}

	@Override
	public final byte[] encode() {
		byte[] ret = null;
		byte[] aiBuf = appId.getBytes();
		// The time is cut to whole seconds as an int before hashing, so frames built within the
		// same second carry the same hash.
		byte[] iBuf = ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000)); //current time in seconds
        byte[] iBufMd5Buf = CryptoHelper.hash(iBuf);
        byte[] skBuf = CryptoHelper.getPublicKey();
        // The size is 2 for the leading zero byte and the app id length, 2 for the key length, 1
        // for the hash length, plus the bodies. For example, a 3-byte app id, 10-byte key and
        // 8-byte hash give 2+2+3+10+1+8 = 26.
        int length = 2 + 2 + aiBuf.length + skBuf.length + 1 + iBufMd5Buf.length;

        ret = new byte[length];
        //write flags
        ret[0] = 0;
        //write appId
        ret[1] = (byte) aiBuf.length;
        int pos = 2;
        pos += ByteUtils.copy(aiBuf, 0, ret, pos, aiBuf.length);
        // write sessionKey
        pos += ByteUtils.writeShort((short)skBuf.length, ret, pos);
        pos += ByteUtils.copy(skBuf, 0, ret, pos, skBuf.length);
        // hashed time
        ret[pos] = (byte) iBufMd5Buf.length;
        pos++;
        pos += ByteUtils.copy(iBufMd5Buf, 0, ret, pos, iBufMd5Buf.length);
		return ret;
	}
}
