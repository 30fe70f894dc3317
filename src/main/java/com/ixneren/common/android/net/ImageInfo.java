/*
 * All three values are set in the constructor and never change, so an ImageInfo can be shared
 * between lists without copying.
 */
package com.ixneren.common.android.net;

/**
 * One image found by the search: its thumbnail, the image itself and the site that holds it.
 */
public final class ImageInfo {
	public final String thumbnailUrl;
	public final String imageUrl;
	public final String siteName;

	public ImageInfo(String thumbnailUrl, String imageUrl, String siteName) {
		this.thumbnailUrl = thumbnailUrl;
		this.imageUrl = imageUrl;
		this.siteName = siteName;
	}
}
