package com.ixneren.common.android;

public final class StateHolder {
	/**
	 * One shared Settings instance, built with a zero byte argument.
	 */
	public Settings state = new Settings((byte) 0);
}
