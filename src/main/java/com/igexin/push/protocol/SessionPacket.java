/*
 * Holds the session id, extra string, client id and device id of a type-9 packet and converts them
 * to and from bytes: an 8-byte id followed by length-prefixed strings, with absent fields left at
 * their defaults on decode.
 */
package com.igexin.push.protocol;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.common.util.ByteUtils;

public final class SessionPacket extends BasePacket {
    /**
     * 8 bytes of session id plus the one-byte extra length.
     */
    public static final int HEADER_LENGTH = 9;

    public String extra;
    public String clientId;
    public String deviceId;
    public long sessionId;

    /**
     * Fields start as empty strings so encode can call getBytes and decode leaves absent strings
     * empty rather than null.
     */
    public SessionPacket() {
        this.extra = "";
        this.clientId = "";
        this.deviceId = "";
        this.type = 9;
    }

    /**
     * Any exception, including a length that runs past the array, yields an empty string.
     */
    private static String readString(byte[] data, int offset, int length) {
        try {
            return new String(data, offset, length, StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte session id, then up to three strings, each prefixed by a one-byte length.
    @Override
    public final void decode(byte[] data) {
        this.sessionId = ByteUtils.readLong(data, 0);
        // Example: id, [3]abc, [2]id, [1]d is 17 bytes; extra reads 9..11, client id 13..14 after
        // offset 12, device id 16 after offset 15. A zero length adds nothing, so the next length
        // byte follows directly.
        int offset = 9;
        if (data.length > 8) {
            int extraLength = data[8] & 255;
            if (extraLength > 0) {
                this.extra = readString(data, 9, extraLength);
                offset += extraLength;
            }
        } else {
            offset = 8;
        }
        if (data.length > offset) {
            int start = offset + 1;
            int length = data[offset] & 255;
            if (length > 0) {
                this.clientId = readString(data, start, length);
                start += length;
            }
            offset = start;
        }
        if (data.length > offset) {
            int start = offset + 1;
            int length = data[offset] & 255;
            if (length > 0) {
                this.deviceId = readString(data, start, length);
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] result;
        // Client and device ids are written only when both are nonempty; otherwise the packet
        // carries just the id and extra.
        if (TextUtils.isEmpty(this.clientId) || TextUtils.isEmpty(this.deviceId)) {
            byte[] extraBytes = this.extra.getBytes();
            result = new byte[((extraBytes.length + 8) + 1)];
            ByteUtils.writeLong(this.sessionId, result, 0);
            result[8] = (byte) extraBytes.length;
            System.arraycopy(extraBytes, 0, result, 9, extraBytes.length);
        } else {
            byte[] extraBytes = this.extra.getBytes();
            byte[] clientIdBytes = this.clientId.getBytes();
            byte[] deviceIdBytes = this.deviceId.getBytes();
            // Each length is stored in one byte, so each string must be at most 255 bytes to
            // decode back the same. Example: extra "", client "ab", device "c" gives 14 bytes,
            // with the client length at 9 and the device length at 12.
            result = new byte[((((extraBytes.length + 8) + clientIdBytes.length) + deviceIdBytes.length) + 3)];
            ByteUtils.writeLong(this.sessionId, result, 0);
            result[8] = (byte) extraBytes.length;
            System.arraycopy(extraBytes, 0, result, 9, extraBytes.length);
            int clientIdOffset = extraBytes.length + 9;
            result[clientIdOffset] = (byte) clientIdBytes.length;
            System.arraycopy(clientIdBytes, 0, result, clientIdOffset + 1, clientIdBytes.length);
            int deviceIdOffset = (clientIdOffset + 1) + clientIdBytes.length;
            result[deviceIdOffset] = (byte) deviceIdBytes.length;
            System.arraycopy(deviceIdBytes, 0, result, deviceIdOffset + 1, deviceIdBytes.length);
        }
        return result;
    }
}
