/*
 * Each value is encrypted with the header in front and then Base64-encoded; reading reverses both
 * steps and checks the header. Any failure on the way becomes a ValidationException, so a caller
 * handles a changed value, a value from another device and a value of another package the same
 * way.
 */
package com.ixneren.common.android.prefs;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values with AES under a key made from the salt, the package name and the device id, so a
 * value reads back only in the same app on the same device. Each value carries the package name,
 * which is checked when it is read.
 */
public final class PackageObfuscator implements Obfuscator {
	private final String header;
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public PackageObfuscator(byte[] salt, String packageName, String deviceId) {
		header = packageName + ":";
		try {
			// The password is the package name followed by the device id; 1024 rounds of PBKDF2
			// derive 256 bits, an AES-256 key.
			PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
			// An MD5 digest has 16 bytes, the AES block size that CBC needs for its IV; the same
			// salt always gives the same IV.
			iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(salt));
		} catch (GeneralSecurityException e) {
			// Thrown when the platform lacks PBKDF2WithHmacSHA1 or MD5, which leaves no way to
			// read stored values.
			throw new IllegalStateException("No AES key", e);
		}
	}

	@Override
	public String obfuscate(String original) {
		try {
			// For package "p" and value "5" the plaintext is "p:5"; NO_WRAP keeps the Base64 on
			// one line.
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal((header + original).getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			throw new IllegalStateException("Cannot obfuscate", e);
		}
	}

	@Override
	public String unobfuscate(String obfuscated) throws ValidationException {
		String text;
		try {
			// Bad Base64 throws IllegalArgumentException, and a wrong key or changed bytes usually
			// fail the padding check; both end as ValidationException.
			text = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.NO_WRAP)), "UTF-8");
		} catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
			throw new ValidationException("Cannot read value: " + e.getMessage());
		}
		// A wrong key can still decrypt to valid padding by chance; the header check then rejects
		// the result.
		if (!text.startsWith(header)) {
			throw new ValidationException("Value of another package");
		}
		return text.substring(header.length());
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		// A new Cipher on each call, so calls never share cipher state.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, key, iv);
		return cipher;
	}
}
