/*
 * Carries four strings (username, client id, token and device info), each written as a one-byte
 * length followed by its bytes in that fixed order, and decode reads them back in the same order.
 * encode calls getBytes on every field, so all four must be non-null. Both constructors ensure
 * this by replacing null with "", but reset sets them all to null, so they must be assigned again
 * before the next encode. encode uses the platform default charset, while decode uses a named
 * charset.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

public final class AuthPacket extends BasePacket {

	public final static int TYPE_AUTH = 6;

	public String username;
	public String clientId;
	public String token;
	public String deviceInfo;
	
	
	public AuthPacket() {
		type = TYPE_AUTH;
		options = 0x14;
		clientId = "";
		username = "";
		token = "";
		deviceInfo = "";
	}
	
	
	public AuthPacket(String clientId, String username, String token, String deviceInfo) {
		type = TYPE_AUTH;
		options = 0x14;
		this.clientId = (clientId != null) ? clientId : "";
		this.username = (username != null) ? username : "";
		this.token =  (token != null) ? token :"";
		this.deviceInfo = (deviceInfo != null) ? deviceInfo : "";
	}
	
	
	private String getToken() {
		return token;
	}
	
	
	@Override
	public final void reset() {
		clientId = null;
		username = null;
		token = null;
		deviceInfo = null;
	}
	
	
	@Override
	public final void decode(byte data[]) {
		String s = StringDecoder._se_v1("").intern();
		try {
			int pos = 0;
	        // Each length is read unsigned, so a field holds at most 255 bytes. Any failure, such
	        // as a truncated array or an unsupported charset, stops decoding and keeps the fields
	        // already read.
	        int length = data[pos] & 0xFF;
	        pos++;
	        username = new String(data, pos, length, s);
	        pos += length;
	        length = data[pos] & 0xFF;
	        pos++;
	        clientId = new String(data, pos, length, s);
	        pos += length;
	        length = data[pos] & 0xFF;
	        pos++;
	        token = new String(data, pos, length, s);
	        pos += length;
	        length = data[pos] & 0xFF;
	        pos++;
	        deviceInfo = new String(data, pos, length, s);
	        pos += length;
		}
		catch (Exception e) {

		}
	}

	@Override
	public final byte[] encode() {
        byte[] usernameBuf = username.getBytes();
        byte[] clientIdBuf = clientId.getBytes();
        byte[] tokenBuf = token.getBytes();
        byte[] deviceInfoBuf = deviceInfo.getBytes();
        // Four length bytes plus the four bodies; for example, "ab", "c", "" and "" give 3 + 4 = 7
        // bytes.
        byte[] ret = new byte[usernameBuf.length + clientIdBuf.length + tokenBuf.length + deviceInfoBuf.length + 4];
        // The cast keeps only the low eight bits of each length, so a field must stay under 256
        // encoded bytes to decode back correctly.
        ret[0] = (byte)usernameBuf.length;
        int pos = 0;
        // The pre-increment steps past the username length byte, so the username body starts at
        // offset 1.
        System.arraycopy(usernameBuf, 0, ret, ++pos, usernameBuf.length);
        pos += usernameBuf.length;
        ret[pos++] = (byte)clientIdBuf.length;
        System.arraycopy(clientIdBuf, 0, ret, pos, clientIdBuf.length);
        pos += clientIdBuf.length;
        ret[pos++] = (byte)tokenBuf.length;
        System.arraycopy(tokenBuf, 0, ret, pos, tokenBuf.length);
        pos += tokenBuf.length;
        ret[pos++] = (byte)deviceInfoBuf.length;
        System.arraycopy(deviceInfoBuf, 0, ret, pos, deviceInfoBuf.length);
        pos += deviceInfoBuf.length;
        return ret;
	}
}
