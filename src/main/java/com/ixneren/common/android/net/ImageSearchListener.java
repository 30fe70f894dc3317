/*
 * Gets either onImagesFound with the results or onSearchError.
 */
package com.ixneren.common.android.net;

/**
 * Told on the main thread what an image search found, or that it failed.
 */
public interface ImageSearchListener {
	void onImagesFound(ImageList imageList);

	void onSearchError();
}
