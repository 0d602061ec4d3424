/*
 * Turns a string into AES ciphertext written as hex, and back, using a 16-byte key cut from the
 * seed's SHA-256 digest. encrypt and decrypt share the key derivation, so only the same seed
 * round-trips. The checked cipher exceptions pass straight to the caller.
 */
package com.britenex.share.mod.passcode;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption with AES algorithm
 */
public class PasscodeCrypto {
	public static String encrypt(String seed, String cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// String.getBytes uses the platform default charset, so the seed and cleartext bytes
		// depend on it.
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] result = encryptBytes(rawKey, cleartext.getBytes());
		
		// Each byte becomes two hex characters. With AES's 16-byte blocks under the default
		// padding, a 4-digit passcode gives 32 characters.
		return toHex(result);
	}

	public static String decrypt(String seed, String encrypted)
			throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		byte[] rawKey = deriveKey(seed.getBytes());
		// An odd trailing character is dropped. A non-hex pair throws NumberFormatException, which
		// is unchecked and not among the declared exceptions.
		byte[] enc = hexToBytes(encrypted);
		byte[] result = decryptBytes(rawKey, enc);
		
		return new String(result);
	}

	/** A seeded SHA1PRNG no longer gives the same key twice (the platform's ignores the seed), so the key is the seed's digest. */
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
		// Cutting the 32-byte digest to its first 16 bytes gives an AES-128 key.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	private static byte[] encryptBytes(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The bare "AES" name leaves mode and padding to the provider default, and decryptBytes
		// uses the same name so the two match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	/**
	* Convert hex string to byte array
	*/
	public static byte[] hexToBytes(String str) {
		// Parses two characters per byte in base 16, which accepts upper or lower case.
		int len = str.length() / 2;
		
		byte[] buffer = new byte[len];
		for (int i=0; i<len; i++) {
			buffer[i] = (byte) Integer.parseInt(str.substring(i*2,i*2+2),16);
		}
		return buffer;
	}
	
	/** 
	* Convert byte array to hex string
	*/
	public static String toHex(byte[] buf) {
		// A null array gives "" rather than throwing.
		if (buf == null) {
			return "";
		} else {
			StringBuffer result = new StringBuffer(2*buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHex(result, buf[i]);
			}
			return result.toString();
		}
	}
	
	private final static String HEX = "0123456789ABCDEF";
	
	private static void appendHex(StringBuffer sb, byte b) {
		// High nibble, then low nibble. The masks drop sign extension, so byte -1 gives "FF".
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0F));
	}
}
