/*
 * Null-tolerant string comparison helpers and a byte-count formatter.
 */
package com.ixneren.common;

public final class StringUtils {
	public static boolean isNullOrEmpty(String s) {
		return s == null ? true : s.equals("");
	}
	
	public static boolean equalsNullSafe(String s1, String s2) {
	  if (s1==null && s2==null) {
	    return true;
	  }
	  
	  if (s1==null || s2==null) {
	    return false;
	  }
	  
	  return s1.equals(s2);
	}
	
	public static String formatByteCount(long bytes) {
		// Integer division truncates at each unit, so 1536 gives "1 KB" and 1023 gives "1023
		// bytes". Negative counts fall through to the last branch, so -2048 gives "-2048 bytes".
		if (bytes/(1024*1024*1024) > 0) {
			return String.valueOf(bytes/(1024*1024*1024)) + " GB";
		} else if (bytes/(1024*1024) > 0) {
			return String.valueOf(bytes/(1024*1024)) + " MB";
		} else if (bytes/1024 > 0){
			return String.valueOf(bytes/1024) + " KB";
		} else {
			return String.valueOf(bytes) + " bytes";
		}
	}
}
