package com.ixneren.common.android.prefs;

/**
 * Turns stored values into text a reader cannot use, and back.
 */
public interface Obfuscator {
	String obfuscate(String original);

	/**
	 * Throws ValidationException when the text was not made by this obfuscator.
	 */
	String unobfuscate(String obfuscated) throws ValidationException;
}
