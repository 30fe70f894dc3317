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

	@JavascriptInterface
	public final void setSearchUrl(String sOptHeadersUrl) {
		if (sOptHeadersUrl == null || sOptHeadersUrl.length() == 0) {
			return;
		}
		final String[] sUrl = sOptHeadersUrl.split("\n");
		if (searchTask != null)
		{
			ImageSearchTask searchtask = searchTask;
			searchtask.cancelled = true;
			searchTask = null;
		}
		(new Handler(Looper.getMainLooper())).post(new SearchRunnable(this, sUrl));
	}

	@JavascriptInterface
	public final String getResponseData() {
		return responseData;
	}

	@JavascriptInterface
	public final void setImages(String s) {
		final ImageList imagelist = new ImageList();
		if (s != null) {
			String as[] = s.split("\n");
			for (int i = 0; i < as.length - 1; i += 2) {
				String s1 = as[i];
				String s2 = as[i + 1];
				// Host part of the first URL of each pair
				String siteName = "";
				int k = s1.indexOf("//");
				if (k >= 0) {
					k += 2;
					int j = s1.indexOf("/", k);
					if (j >= 0) {
						siteName = s1.substring(k, j);
					} else {
						siteName = s1.substring(k);
					}
				}
				s2 = ImageList.decode(s2);
				s1 = ImageList.decode(s1);
				imagelist.images.add(new ImageInfo(s2, s1, siteName));
			}
		}
		(new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
				listener.onImagesFound(imagelist);
			}
		});
	}
}
