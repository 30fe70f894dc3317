package com.ixneren.common.android.prefs;

import android.content.SharedPreferences;

import com.ixneren.common.android.Logger;

/**
 * SharedPreferences with obfuscation.
 */
public final class ObfuscatedPreferences {
	private final SharedPreferences prefs;
	private final Obfuscator obfuscator;
	private SharedPreferences.Editor editor;
	
	public ObfuscatedPreferences(SharedPreferences prefs, Obfuscator obfuscator) {
		this.prefs = prefs;
		this.obfuscator = obfuscator;
		this.editor = null;
	}
	
	public synchronized void putString(String key, String value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		String obfuscatedValue = obfuscator.obfuscate(value);
		editor.putString(key, obfuscatedValue);
	}
	
	public synchronized String getString(String key, String defValue) {
		String v = prefs.getString(key, null);
		if (v != null) {
			try {
				// On a ValidationException, defValue stays as passed, so a value that fails
				// validation reads as if it were absent.
				defValue = obfuscator.unobfuscate(v);
			} catch (ValidationException e) {
				// Validation error while reading preference, ignoring
				Logger.warn("PreferenceObfuscator", "Validation error while reading preference: " + key);
			}
		}
		
		return defValue;
	}
	
	public synchronized boolean getBoolean(String key) {
		try {
			return Boolean.valueOf(getString(key, "true"));
		} catch (Throwable t) {
			Logger.error("PreferenceObfuscator", "converstion error: true");
			return true;
		}
	}
	
	public synchronized void putBoolean(String key, boolean value) {
		putString(key, String.valueOf(value));
	}
	
	public synchronized int getInt(String key) {
		try {
			return Integer.valueOf(getString(key, "0"));
		} catch (Throwable t) {
			Logger.error("PreferenceObfuscator", "converstion error: 0");
			return 0;
		}
	}
	
	public synchronized void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}
	
	/**
	 * Commit your preference changes back from this Editor to the SharedPreferences object they were cloned from.
	 */
	public synchronized void commit() {
		if(editor != null) {
			editor.commit();
			editor = null;
		}
	}
}
