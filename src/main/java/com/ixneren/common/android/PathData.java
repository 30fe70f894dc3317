/*
 * Ordered list of path segments, plus a parser for a float inside a slice of path text.
 */
package com.ixneren.common.android;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class PathData {
	public List<PathSegment> segments;
		
	private RectF bounds;

	/**
	 * Parses from start inclusive to end exclusive, so parseFloatRange("M10 20", 1, 3) returns
	 * 10.0; text that is not a float raises IllegalArgumentException with the slice.
	 */
	public static float parseFloatRange(String input, int start, int end) {
		String substring = input.substring(start, end);
		try {
			return Float.parseFloat(substring);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Invalid value [" + substring + "]");
		}
	}

	public PathData() {
		this.segments = new ArrayList<PathSegment>();
		this.bounds = null;
	}
}
