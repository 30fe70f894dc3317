package com.ixneren.common.android.prefs;

/**
 * A stored value that did not come from this app on this device, or was changed.
 */
public class ValidationException extends Exception {
	public ValidationException(String message) {
		super(message);
	}
}
