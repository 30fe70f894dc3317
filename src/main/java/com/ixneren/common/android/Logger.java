package com.ixneren.common.android;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Thin wrapper over android.util.Log; every entry is logged under the tag "ixneren".
 */
public class Logger {
	private static final String TAG = Logger.class.getName();
	private static Method stackTraceMethod;

	static {
		try {
			stackTraceMethod = Throwable.class.getDeclaredMethod("getStackTrace");
			stackTraceMethod.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initTracing and shutdownTracing do nothing, so callers may invoke them freely.
	 */
	public static void initTracing() {
	}
	
	public static void shutdownTracing() {
		
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	// only a missing tag is marked in the output; the tag text itself is not written
	public static void error(String tag, String msg, Throwable t) {
		if (tag == null) {
			tag = "TRACE: ";
		} else {
			tag = ": ";
		}
		Log.e("ixneren", tag + msg, t);
	}

	public static void warn(String tag, String msg) {
		warn(tag, msg, null);
	}

	/**
	 * Same tag rule as error(): a null tag prefixes "TRACE: ", any other tag prefixes ": ".
	 */
	public static void warn(String tag, String msg, Throwable t) {
		if (tag == null) {
			tag = "TRACE: ";
		} else {
			tag = ": ";
		}
		Log.w("ixneren", tag + msg, t);
	}
}
