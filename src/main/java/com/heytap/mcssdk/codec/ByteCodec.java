/*
 * Provides the shared buffering for a block-based binary-to-text codec in the Apache Commons Codec
 * style, while subclasses supply the alphabet test and the encodeBlock/decodeBlock steps. encode
 * and decode first reset all state. They then pass the whole input to the block method once, call
 * it again with inAvail of -1 to flush the end, and copy the bytes written into buffer out through
 * readResults. The block methods share buffer, writePos, eof, modulus and workArea with this class
 * and grow buffer through ensureCapacity.
 */
package com.heytap.mcssdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class ByteCodec implements BinaryDecoder, BinaryEncoder {
	/**
	 * ASCII 61 is '=', the pad byte that containsAlphabetOrPad and isAlphabetArray accept besides
	 * the alphabet.
	 */
	public static final byte PAD_BYTE = 61;
	
    private static final int DEFAULT_BUFFER_SIZE = 8192;
   
	public static final int BYTE_MASK = 0xFF;
    public static final int DEFAULT_LINE_LENGTH = 76;
    
    public static final int CHUNK_SIZE = 64;
    
    private static final int MAX_PARTIAL_BYTES = 2;
    /**
     * Holds the output of the current call: null until first use and null again once readResults
     * has drained it, with the pending bytes lying between readPos and writePos.
     */
    public byte[] buffer;
    public int writePos;
    private int readPos;
    public boolean eof;
    /**
     * modulus and workArea are only cleared here, in reset; the block methods can use them to
     * carry a partial block from one call to the next.
     */
    public int modulus;
    
    public int workArea;
    public final int lineLength;
    public final byte padValue = PAD_BYTE;

    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    private final int lineSeparatorSize;

    public ByteCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Rounds the line length down to a whole number of encoded blocks, and 0 turns chunking
        // off; e.g. 76 with encodedBlockSize 4 stays 76, with 8 it becomes 72, and a separator
        // length of 0 gives 0.
        this.lineLength = (lineLength > 0 && chunkSeparatorLength > 0) ? (lineLength / encodedBlockSize * encodedBlockSize) : 0;
        this.lineSeparatorSize = chunkSeparatorLength;
    }


    /**
     * The first call allocates getDefaultBufferSize() bytes and rewinds both positions; later
     * calls double the array and keep its content and positions.
     */
    private void growBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[this.getDefaultBufferSize()];
            this.writePos = 0;
            this.readPos = 0;
        } else {
            final byte[] b = new byte[this.buffer.length * 2];
            System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
            this.buffer = b;
        }
    }

    public boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (PAD_BYTE == element || this.isAlphabetByte(element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWhiteSpace(final byte byteToCheck) {
        switch (byteToCheck) {
            case ' ':
            case '\n':
            case '\r':
            case '\t':
                return true;
            default:
                return false;
        }
    }

    private void reset() {
        this.buffer = null;
        this.writePos = 0;
        this.readPos = 0;
        this.modulus = 0;
        this.workArea = 0;
        this.eof = false;
    }

    public void ensureCapacity(final int minCapacity) {
        // Allocates on first use, otherwise grows when fewer than minCapacity bytes remain after
        // writePos.
        if (this.buffer == null || this.buffer.length < this.writePos + minCapacity) {
            this.growBuffer();
        }
    }

    public long getEncodedLength(final byte[] arrayOctet) {
        // Rounds the input up to whole blocks and then adds one separator per started line; e.g.
        // with 3-byte blocks encoded as 4, 10 bytes give 4 blocks = 16 chars, and with lineLength
        // 76 and a 2-byte separator (16+75)/76 = 1 line, so 18.
        long len = ((arrayOctet.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * (long) this.encodedBlockSize;
        if (this.lineLength > 0) { /* We're using chunking */
            len += (len + this.lineLength - 1) / this.lineLength * this.lineSeparatorSize;
        }
        return len;
    }

    /**
     * An inAvail of -1 marks the end of input; encode and decode rely on this second call to write
     * any trailing partial block.
     */
    public abstract void encodeBlock(byte[] in, int inPos, int inAvail);

    public abstract void decodeBlock(byte[] in, int inPos, int inAvail);

    public boolean hasBuffer() {
        return this.buffer != null;
    }

    public abstract boolean isAlphabetByte(byte octet);

    public boolean isAlphabetArray(final byte[] arrayOctet, final boolean allowWSPad) {
        for (int i = 0; i < arrayOctet.length; i++) {
            // A byte passes if it is in the alphabet or, when allowWSPad is true, if it is the pad
            // or whitespace; an empty array passes.
            if (!this.isAlphabetByte(arrayOctet[i])
                    && (!allowWSPad || (arrayOctet[i] != PAD_BYTE) && !isWhiteSpace(arrayOctet[i]))) {
                return false;
            }
        }
        return true;
    }

    public int available() {
        return this.buffer != null ? this.writePos - this.readPos : 0;
    }

    public int readResults(final byte[] b, final int bPos, final int bAvail) {
        if (this.buffer != null) {
            // Copies at most bAvail pending bytes and drops the buffer once all have been read, so
            // the next ensureCapacity starts a fresh one; with no buffer, -1 signals eof and 0
            // means nothing is pending.
            final int len = Math.min(this.available(), bAvail);
            System.arraycopy(this.buffer, this.readPos, b, bPos, len);
            this.readPos += len;
            if (this.readPos >= this.writePos) {
                this.buffer = null;
            }
            return len;
        }
        return this.eof ? -1 : 0;
    }

    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    public byte[] decode(final String pArray) {
        return decode(StringUtils.getBytesUtf8(pArray));
    }

    public boolean isAlphabetString(final String alphabet) {
        return this.isAlphabetArray(StringUtils.getBytesUtf8(alphabet),true);
    }

    /**
     * Accepts only byte[] and String; any other type, including null, raises DecoderException.
     */
    public Object decode(final Object pObject) throws DecoderException {
        if (pObject instanceof byte[]) {
            return this.decode((byte[]) pObject);
        }
        if (pObject instanceof String) {
            return this.decode((String) pObject);
        }
        throw new DecoderException(StringDecoder._se_v1("").intern());
    }

    public byte[] decode(final byte[] pArray) {
        // reset must run first so no bytes or partial block left by an earlier call leak into this
        // result; null or empty input comes back as the same reference.
        this.reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        this.decodeBlock(pArray, 0, pArray.length);
        this.decodeBlock(pArray, 0, -1);
        // After reset, readPos starts at 0, so writePos equals the pending count and the whole
        // output fits in result.
        final byte[] result = new byte[this.writePos];
        this.readResults(result, 0, result.length);
        return result;
    }

    public Object encode(final Object pObject) throws EncoderException {
        if (!(pObject instanceof byte[])) {
            throw new EncoderException(StringDecoder._se_v1("").intern());
        }
        return this.encode((byte[]) pObject);
    }

    public byte[] encode(final byte[] pArray) {
        this.reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        this.encodeBlock(pArray, 0, pArray.length);
        this.encodeBlock(pArray, 0, -1);
        final byte[] buf = new byte[this.writePos - this.readPos];
        this.readResults(buf, 0, buf.length);
        return buf;
    }

    public String encodeToString(final byte[] pArray) {
        // encodeToString and encodeToUtf8Text give the same result: they encode the bytes and then
        // read them as UTF-8.
        return StringUtils.newStringUtf8(this.encode(pArray));
    }

    public String encodeToUtf8Text(final byte[] pArray) {
        return StringUtils.newStringUtf8(this.encode(pArray));
    }
}
