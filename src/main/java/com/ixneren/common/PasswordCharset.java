/*
 * Named character pools for passwords, each kept in the package-visible characters field that
 * PasswordGenerator reads. NO_AMBIGIOUS is the alphanumeric set without 0, 1, j, l and U.
 */
package com.ixneren.common;

public enum PasswordCharset {
	ALPHANUMERIC           ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"), 
	WITH_SPECIAL           ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_+=-"), 
	NO_AMBIGIOUS           ("23456789abcdefghikmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTVWXYZ"), 
	DIGITS                 ("0123456789");
	
	String characters;
	
	private PasswordCharset(String characters) {
		this.characters = characters;
	}
}
