/*
 * Callback that ErrorLogs passes caught exceptions to for recording.
 */
package com.ixneren.common.android;

public interface ExceptionLogger {
	
	public void log(Throwable t);
}
