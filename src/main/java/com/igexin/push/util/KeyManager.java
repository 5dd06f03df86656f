/*
 * Creates, stores and restores a 128-bit symmetric key for the push client, with hex and RSA
 * helpers around it. generateAndStoreKey puts a fresh key into PushConfig.secretKey, encrypts it
 * with CryptoHelper.encryptWithKey, hex-encodes it and saves it through PreferenceStore.
 * loadSecretKey works the other way and only when PushConfig.secretKey is null: it reads the saved
 * hex, parses it to bytes and passes them to Rc4Cipher.crypt with PushConfig.keyMaterial.
 * PushConfig.secretKey acts as the shared cache between both paths, and PushConfig.context must be
 * set before either one touches preferences.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.crypto.Rc4Cipher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.device.CryptoHelper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class KeyManager {
	public static final String EMPTY_TEXT = "";
	private static final String EMPTY = "";

	/**
	 * Returns the character's position in a lookup string, cast to byte; a character that is not
	 * found gives -1.
	 */
	private static byte hexIndex(char c) {
		return (byte) StringDecoder._se_v1("").intern().indexOf(c);
	}

	private static String generateKeyHex() throws NoSuchAlgorithmException {
		KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
		keyGen.init(128);
		return toHex(keyGen.generateKey().getEncoded());
	}

	/**
	 * Masking with 0xff turns negative bytes into 0..255, and single-digit values get a leading
	 * zero, so each byte yields exactly two lowercase characters: byte -1 gives "ff" and byte 10
	 * gives "0a". Null or empty input returns null rather than an empty string.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}

		for (int i = 0; i < bytes.length; ++i) {
			int v = bytes[i] & 0xff;
			String hex = Integer.toHexString(v);
			if (hex.length() < 2) {
				sb.append(0);
			}
			sb.append(hex);
		}

		return sb.toString();
	}

	// Cuts off trailing bytes that do not fill a whole 16-byte block.
	private static void trimToBlockSize(RandomAccessFile b64In) throws IOException {
		// The remainder is always 0..15, so only a non-zero tail is cut: a 35-byte file has
		// remainder 3 and is truncated to 32 bytes.
		long mod = b64In.length() % 16L;
		int fraction = (int) mod;

		if (fraction < 16 && mod > 0) {
			long adjusted = b64In.length() - fraction;
			b64In.setLength(adjusted);
		}
	}

	/**
	 * Decodes a Base64 X.509 public key, rebuilds it as an RSA key through KeyFactory and encrypts
	 * the input's bytes in one doFinal call, so the input must fit a single block for the chosen
	 * cipher or doFinal throws.
	 */
	private static byte[] encryptWithPublicKey(String input) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String encodedKey = StringDecoder._se_v1("").intern();
		byte[] derBytes = Base64.decode(encodedKey, Base64.DEFAULT);
		KeyFactory keyFactory;
		RSAPublicKey rsaPublicKey = null;
		keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
		EncodedKeySpec spec = new X509EncodedKeySpec(derBytes);
		rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(spec);
		Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
		cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
		byte[] plain = input.getBytes(StringDecoder._se_v1("").intern());
		byte[] cipherText = cipher.doFinal(plain);
		toHex(cipherText);
		return cipherText;
	}

	/**
	 * Uses the same Base64 and X.509 decoding as encryptWithPublicKey, but returns the key instead
	 * of encrypting with it.
	 */
	private static RSAPublicKey parsePublicKey(String pem) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] derBytes = Base64.decode(pem, Base64.DEFAULT);
		return (RSAPublicKey) KeyFactory.getInstance(StringDecoder._se_v1("").intern())
				.generatePublic(new X509EncodedKeySpec(derBytes));
	}

	private static void generateAndStoreKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGen;
		keyGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
		keyGen.init(128);
		// The key must be in PushConfig.secretKey before the next step, because that raw value is
		// what gets encrypted and persisted.
		PushConfig.secretKey = keyGen.generateKey().getEncoded();
		String hexKey = "";
		hexKey = toHex(CryptoHelper.encryptWithKey(PushConfig.secretKey));
		PreferenceStore.put(PushConfig.context, StringDecoder._se_v1("").intern(), hexKey);
		PreferenceStore.get(PushConfig.context, StringDecoder._se_v1("").intern(), "");
	}

	// Reads the stored hex key, turns it into bytes and decrypts it with the key material.
	private static byte[] loadSecretKey() {
		// Preferences are read only on a cache miss; once a key is set, it is returned directly,
		// and generateAndStoreKey sets one on the same field.
		if (PushConfig.secretKey == null) {
			String stored = (String) PreferenceStore.get(PushConfig.context, StringDecoder._se_v1("").intern(), "");
			// When nothing is stored, the method returns null and leaves the cache null, so the
			// next call reads preferences again.
			if (TextUtils.isEmpty(stored)) {
				return null;
			}

			byte[] result = null;
			if (stored != null && !stored.equals("")) {
				stored = stored.toUpperCase();
				// Two characters make one byte, so an odd-length string drops its last character:
				// "0A1" becomes a single byte.
				int length = stored.length() / 2;
				char[] chars = stored.toCharArray();
				result = new byte[length];

				for (int idx = 0; idx < length; ++idx) {
					char high = chars[idx * 2];
					char low = chars[idx * 2 + 1];
					String idxStr = StringDecoder._se_v1("").intern();
					byte highByte = (byte) idxStr.indexOf(high);
					// Each byte combines the high character's position, shifted left four bits,
					// with the low character's position in the lowest four bits.
					highByte = (byte) (highByte << 4);
					byte lowByte = (byte) idxStr.indexOf(low);
					result[idx] = (byte) (highByte | lowByte);
				}
			}

			// The parsed bytes are decrypted with the key material, and the result becomes the
			// cached key for later calls.
			PushConfig.secretKey = Rc4Cipher.crypt(result, PushConfig.keyMaterial);
		}

		return PushConfig.secretKey;
	}

	/**
	 * Parses hex exactly as loadSecretKey does, but with no decryption or caching; lowercase input
	 * is accepted because it is upper-cased first, and null or empty input returns null.
	 */
	private static byte[] hexToBytes(String hex) {
		byte[] result = null;
		if (hex == null || hex.equals("")) {
			return null;
		}

		String upper = hex.toUpperCase();
		int length = upper.length() / 2;
		char[] chars = upper.toCharArray();
		result = new byte[length];

		for (int i = 0; i < length; ++i) {
			char hi = chars[i * 2];
			char lo = chars[i * 2 + 1];
			String digits = StringDecoder._se_v1("").intern();
			byte highByte = (byte) digits.indexOf(hi);
			highByte = (byte) (highByte << 4);
			byte lowByte = (byte) digits.indexOf(lo);
			result[i] = (byte) (highByte | lowByte);
		}

		return result;
	}
}
