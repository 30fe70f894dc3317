/*
 * Stand-in for Google Analytics' logger: only the log level is set.
 */
package com.google.android.gms.analytics;

public interface Logger {
	void setLogLevel(int level);
}
