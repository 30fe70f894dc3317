/*
 * Connects a WebView page's JavaScript to a native HTTP fetch. The page passes a request through
 * setSearchUrl; an ImageSearchTask fetches the body, stores it in responseData and calls the
 * page's parseResponse(), which can read it through getResponseData. The page then returns image
 * URL pairs through setImages. The task reads and writes this controller's fields directly, and
 * listener callbacks are always posted to the main thread.
 */
package com.ixneren.common.android.net;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class ImageSearchController {
	boolean busy;
	String responseData;
	ImageSearchListener listener;
	int errorCount;
	WebView webView;
	ImageSearchTask searchTask;

	public ImageSearchController(WebView webView, ImageSearchListener listener) {
		this.webView = webView;
		this.listener = listener;
	}

	/**
	 * Expects the URL on the first line, followed by alternating header name and value lines; null
	 * or empty input is ignored. The new task is created on the main thread, so a task already
	 * recorded is cancelled here.
	 */
	@JavascriptInterface
	public final void setSearchUrl(String urlAndHeaders) {
		if (urlAndHeaders == null || urlAndHeaders.length() == 0) {
			return;
		}
		final String[] lines = urlAndHeaders.split("\n");
		if (searchTask != null)
		{
			searchTask.cancelled = true;
			searchTask = null;
		}
		(new Handler(Looper.getMainLooper())).post(new SearchRunnable(this, lines));
	}

	@JavascriptInterface
	public final String getResponseData() {
		return responseData;
	}

	@JavascriptInterface
	public final void setImages(String imageUrls) {
		final ImageList imageList = new ImageList();
		if (imageUrls != null) {
			String[] lines = imageUrls.split("\n");
			for (int i = 0; i < lines.length - 1; i += 2) {
				String imageUrl = lines[i];
				String thumbnailUrl = lines[i + 1];
				// Host part of the first URL of each pair
				String siteName = "";
				int hostStart = imageUrl.indexOf("//");
				if (hostStart >= 0) {
					hostStart += 2;
					int hostEnd = imageUrl.indexOf("/", hostStart);
					if (hostEnd >= 0) {
						siteName = imageUrl.substring(hostStart, hostEnd);
					} else {
						siteName = imageUrl.substring(hostStart);
					}
				}
				// The host above comes from the URL before it is decoded.
				thumbnailUrl = ImageList.decode(thumbnailUrl);
				imageUrl = ImageList.decode(imageUrl);
				imageList.images.add(new ImageInfo(thumbnailUrl, imageUrl, siteName));
			}
		}
		(new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
				listener.onImagesFound(imageList);
			}
		});
	}
}
