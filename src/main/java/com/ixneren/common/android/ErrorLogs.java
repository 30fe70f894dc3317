/*
 * Global setting for where caught exceptions go; until setLogger installs a logger, they only
 * reach the Android log with a "not set" note.
 */
package com.ixneren.common.android;

public class ErrorLogs {
	static final String TAG = ErrorLogs.class.getSimpleName();
	
	private static ExceptionLogger logger = new ExceptionLogger() {
		
		@Override
		public void log(Throwable t) {
			Logger.error(TAG, "not set. wants to log: ", t);
		}
	};

	public static void setLogger(ExceptionLogger logger) {
		ErrorLogs.logger = logger;
	}
	
	public static ExceptionLogger getLogger() {
		return logger;
	}
}
