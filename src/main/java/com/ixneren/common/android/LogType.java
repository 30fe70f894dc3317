/*
 * Kinds of log entry; FileLogger writes the name into each entry header.
 */
package com.ixneren.common.android;

public enum LogType {
	BUG,
	IDEA,
	LOG;
}
