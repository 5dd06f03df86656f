package com.igexin.codec;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
	private OutputStream out;
	private int bits = 0;
	private int bitCount = 0;
	private int lineLength;
	private int lineCount = 0;

	/**
	 * Create a Base64 encoding output stream with the default line length.
	 * 
	 * @param out
	 *            the underlying output stream for writing encoded data.
	 */
	private Base64OutputStream(OutputStream out) {
		this(out, 76);
	}

	/**
	 * Create a Base64 encoding output stream.
	 * 
	 * @param out
	 *            the underlying output stream for writing encoded data.
	 * @param lineLength
	 *            the number of Base64 encoded characters to write to a line
	 *            before a newline pair is inserted. This must be a multiple of
	 *            four.
	 */
	public Base64OutputStream(OutputStream out, int lineLength) {
		this.out = out;
		this.lineLength = lineLength;
	}

	/**
	 * Encodes the remaining bits and closes the inner stream.
	 */
	@Override
	public final void close() throws IOException {
		flushBlock();
		this.out.close();
	}

	/**
	 * Encode the current block of bytes and write it to the wrapped
	 * OutputStream. A block with fewer than 3 bytes is padded with '='.
	 */
	public final void flushBlock() throws IOException {
		if (this.bitCount > 0) {
			if ((this.lineLength > 0) && (this.lineCount == this.lineLength)) {
				this.out
						.write(H7eed4a13._se_v1("").intern()
								.getBytes());
				this.lineCount = 0;
			}
			char[] b = { 'A', 'A', 'A', 'A' };
			int i = this.bits << 8 >>> 26;
			b[0] = H7eed4a13._se_v1("").intern()
					.charAt(i);

			i = this.bits << 14 >>> 26;
			b[1] = H7eed4a13._se_v1("").intern()
					.charAt(i);

			b[2] = ((this.bitCount < 2) ? '=' : H7eed4a13._se_v1("")
					.intern().charAt(i = this.bits << 20 >>> 26));

			b[3] = ((this.bitCount < 3) ? '=' : H7eed4a13._se_v1("")
					.intern().charAt(i = this.bits << 26 >>> 26));

			this.out.write(b[0]);
			this.out.write(b[1]);
			this.out.write(b[2]);
			this.out.write(b[3]);
			this.lineCount += 4;
			this.bitCount = 0;
			this.bits = 0;
		}
	}

	/**
	 * Buffers the data byte and encodes the block once three bytes have been
	 * collected.
	 */
	@Override
	public final void write(int b) throws IOException {
		this.bits |= (b & 0xFF) << 16 - 8 * this.bitCount++;
		if (this.bitCount == 3)
			flushBlock();
	}
}
