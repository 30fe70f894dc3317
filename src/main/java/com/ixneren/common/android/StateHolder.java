package com.ixneren.common.android;

public final class StateHolder {
	/**
	 * One shared Settings instance.
	 */
	public Settings state = new Settings();
}
