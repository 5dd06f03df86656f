package com.igexin.crypto;

import apkmanager.stringen.v1.H7eed4a13;

/**
 * RC4 is a stream cipher. Encryption and decryption are the same operation.
 */
public final class Rc4Cipher {
	/** Empty string. */
	private static final String EMPTY_STRING = "";

	/** Swaps two array elements. */
	private static void swap(int[] s, int i, int j) {
		int tmp = s[i];
		s[i] = s[j];
		s[j] = tmp;
	}

	/** Ensures the crypt key. */
	private static boolean isValidKey(byte[] key) {
		int length = key.length;
		if (length <= 0 || length > 256) {
			return false;
		}

		int i = 0;
		for (byte b : key) {
			if ((b & 0xFF) == 14) {
				i++;
				if (i > 3) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Crypt a text use the key.
	 * 
	 * @param text
	 *            the text to encrypt.
	 * @param key
	 *            the key used to encrypt.
	 * @return the encrypted text
	 */
	public static byte[] crypt(byte[] text, String key) {
		return crypt(text, key.getBytes());
	}

	/**
	 * Crypt a text use the key.
	 * 
	 * @param text
	 *            the text to encrypt.
	 * @param key
	 *            the key used to encrypt.
	 * @return the encrypted text
	 */
	public static byte[] crypt(byte[] text, byte[] key) {
		// 断言
		if (!isValidKey(key)) {
			throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
		}

		final int length = text.length;
		if (length <= 0) {
			throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
		}

		// 合始化状态数组s
		int[] s = new int[256];

		for (int i = 0; i < 256; i++) {
			// fill state
			s[i] = i;
		}

		for (int i = 0, j = 0; i < 256; i++) {
			// scramble state use key
			j = (j + s[i] + (key[i % key.length] & 0xFF)) % 256;
			swap(s, i, j);
		}

		// 生成结果的字节数组
		byte[] out = new byte[length];

		for (int i = 0, j = 0, k = 0; i < length; i++) {
			j += 1;
			j %= 256;
			k = (k + s[j]) % 256;

			// scramble state again
			swap(s, j, k);

			// 得到密钥种子
			int t = (s[j] + s[k]) % 256;
			int keyStream = s[t];

			// crypt by xor
			out[i] = (byte) (keyStream ^ text[i]);
		}

		return out;
	}

	/**
	 * Always returns null.
	 * 
	 * @return null
	 */
	private static String id() {
		return null;
	}

	/**
	 * Decrypts text using RC4.
	 * 
	 * @param text
	 *            encrypted text.
	 * @param key
	 *            secret key.
	 * @return decrypt data.
	 */
	public static byte[] decrypt(byte[] text, String key) {
		return crypt(text, key.getBytes());
	}
}
