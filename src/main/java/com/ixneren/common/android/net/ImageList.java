/*
 * images is a mutable list that the search fills in page order.
 */
package com.ixneren.common.android.net;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The images that the search page found, in its order.
 */
public final class ImageList {
	public final List<ImageInfo> images = new ArrayList<ImageInfo>();

	/**
	 * The page hands URLs over percent-encoded; this gives them back as they were.
	 */
	static String decode(String s) {
		// Uri.decode turns %XX escapes back into characters, e.g. "a%20b" into "a b".
		return Uri.decode(s);
	}
}
