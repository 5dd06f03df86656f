package com.igexin.codec;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Base64 decoder input stream. This class wraps an existing InputStream but
 * it is important to note that the data must be Base64 encoded.
 */
public final class Base64InputStream extends InputStream {
	private int[] decoded;
	private InputStream in;
	private int position =0;	
	private boolean isEOF = false;
	/**
	 * Create a Base64 input stream which decodes all data read from the wrapped
	 * InputStream.
	 * 
	 * @param in
	 *            the InputStream to be wrapped for decoding.
	 */
	public Base64InputStream(InputStream in) {
		this.in = in;
	}
	private void decodeChunk() throws IOException {
		char[] chars = new char[4];
		int count = 0;
		while (true) {
			int v = this.in.read();
			if (v == -1) {
				if (count != 0) {
					throw new IOException(H7eed4a13._se_v1("").intern());
				}
				this.decoded = new int[0];
				this.isEOF = true;
				return;
			}

			char c = (char) v;
			if (H7eed4a13._se_v1("").intern().indexOf(c) != -1 || c == '=') {
				chars[(count++)] = c;
			} else if ((c != '\r') && (c != '\n')) {
				throw new IOException(H7eed4a13._se_v1("").intern());
			}

			if (count >= 4)
				break;
		}
		boolean hasEquals = false;
		for (int i = 0; i < 4; i++) {
			if (chars[i] == '=') {
				if (!hasEquals) {
					hasEquals = true;
				}
			} else if (hasEquals) {
				throw new IOException(H7eed4a13._se_v1("").intern());
			}
		}
		int size = 3;
		if (chars[3] == '=') {
			int v = this.in.read();
			while ((v == '\r') || (v == '\n'))
				v = this.in.read();
			if (v != -1) {
				throw new IOException(H7eed4a13._se_v1("").intern());
			}
			this.isEOF = true;
			size = (chars[2] == '=') ? 1 : 2;
		}
		int value = 0;
		for (int i = 0; i < 4; i++) {
			if (chars[i] == '=')
				continue;
			value |= H7eed4a13._se_v1("").intern()
					.indexOf(chars[i]) << 6 * (3 - i);
		}

		this.decoded = new int[size];
		for (int i = 0; i < size; i++)
			this.decoded[i] = (value >>> 8 * (2 - i) & 0xFF);
	}

	/**
	 * Close the channel associated with this stream.
	 */
	@Override
	public final void close() throws IOException {
		this.in.close();
	}

	/**
	 * Reads the next decoded byte, decoding a new chunk from the inner stream
	 * when needed.
	 */
	@Override
	public final int read() throws IOException {
		if ((this.decoded == null) || (this.position== this.decoded.length)) {
			if (this.isEOF) {
				return -1;
			}
			decodeChunk();
			if (this.decoded.length == 0) {
				this.decoded = null;
				return -1;
			}
			this.position= 0;
		}
		return this.decoded[(this.position++)];
	}
}
