/*
 * Maps a from 0..a1 proportionally onto b1..b2: mapRange(10, 5, 0, 100) gives 50. Equal bounds
 * return b1 directly.
 */
package com.ixneren.common.math;

public final class Interpolation {
	public static float mapRange(float a1, float a, float b1, float b2) {
		float outputSpan = b2 - b1;
		if (b1 == b2) {
			return b1;
		} else {
			return b1 + a / a1 * outputSpan;
		}
	}
}
