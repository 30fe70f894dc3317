/*
 * Builds 10-character passwords by drawing each character independently and uniformly from a
 * PasswordCharset pool, using one SecureRandom shared by all calls.
 */
package com.ixneren.common;

import java.security.SecureRandom;
import java.util.Random;

public final class PasswordGenerator {
	
	private static final int PASSWORD_LENGTH = 10;
	private static Random random = new SecureRandom();
	
	private PasswordCharset charset;
	
	public PasswordGenerator() {
		charset = PasswordCharset.NO_AMBIGIOUS;
	}
	
	private PasswordGenerator(PasswordCharset charset) {
		this.charset = charset;
	}
	
	public static String generate(PasswordCharset style) {
		// The instance only carries the requested charset. The public constructor's NO_AMBIGIOUS
		// default plays no part here.
		PasswordGenerator gen = new PasswordGenerator(style);
		StringBuilder builder = new StringBuilder(PASSWORD_LENGTH);
		int charSetSize = gen.charset.characters.length();
		for (int i=0; i<PASSWORD_LENGTH; i++) {
			// nextInt(n) yields 0 to n-1, always a valid index. DIGITS gives 10 choices per
			// position, so 10^10 possible passwords.
			int idx = random.nextInt(charSetSize);
			builder.append(gen.charset.characters.charAt(idx));
		}
				
		return builder.toString();
	}
}
