package com.ixneren.common.android;

/**
 * Holds the ProGuard markers.
 */
public final class Proguard {

	/**
	 * Marks a class whose members must keep their names, for example because Gson maps them.
	 */
	public interface Keep {
	}
}
