/*
 * A null-tolerant close for cleanup paths where the outcome of the work matters more than the
 * close.
 */
package com.ixneren.common;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
	/**
	 * Closes c unless it is null; an IOException from close is ignored.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
