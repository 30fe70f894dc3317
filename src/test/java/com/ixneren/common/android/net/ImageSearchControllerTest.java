/*
 * Drives ImageSearchController with a Robolectric WebView and a local web server. setSearchUrl
 * takes a URL followed by lines with a header name and value, and fetches the URL in a task. The
 * controller keeps the trimmed response for the page to read through getResponseData and loads
 * javascript:parseResponse(). The page then returns image and thumbnail URL pairs through
 * setImages, which the controller decodes into an ImageList for the listener. A search that cannot
 * be fetched calls onSearchError and loads nothing.
 */
package com.ixneren.common.android.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixneren.common.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchControllerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
	/**
	 * Filled by the listener and read by the assertions.
	 */
	private final List<ImageList> found = new ArrayList<ImageList>();
	private int errors;
	private final ImageSearchController controller = new ImageSearchController(webView, new ImageSearchListener() {
		@Override
		public void onImagesFound(ImageList imageList) {
			found.add(imageList);
		}

		@Override
		public void onSearchError() {
			errors++;
		}
	});

	/** Runs the main looper until the search task has handed on its result. */
	private void search(String urlAndHeaders) throws InterruptedException {
		controller.setSearchUrl(urlAndHeaders);
		// The task hands its result on through the main looper, so the loop idles the looper
		// between short sleeps until searchTask is cleared, for up to ten seconds.
		shadowOf(Looper.getMainLooper()).idle();
		long end = System.currentTimeMillis() + 10000;
		while (controller.searchTask != null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void responseReachesThePageAndTheImageListReachesTheListener() throws Exception {
		FileUtils.writeTextFile(new File(folder.getRoot(), "search").getPath(), "{\"results\":\n[1,2]}\n");
		LocalWebServer server = LocalWebServer.start(folder.getRoot());
		try {
			webView.addJavascriptInterface(controller, "controller");
			// The lines are the URL, then a header name, then its value.
			search(server.url("search?q=ants") + "\nUser-Agent\nAntsTest");
			assertEquals(1, server.requests("search"));
			assertEquals("AntsTest", server.header("search", "User-Agent"));
			assertEquals("javascript:parseResponse()", shadowOf(webView).getLastLoadedUrl());
			// The trailing newline of the served file is not in the response data.
			assertEquals("{\"results\":\n[1,2]}", controller.getResponseData());
		} finally {
			server.stop();
		}

		// the page answers with image and thumbnail URL pairs
		controller.setImages("http://pics.example.com/a%20b.jpg\nhttp%3A%2F%2Fthumbs.example.com%2Fa.jpg\nhttp://c.org\n");
		shadowOf(Looper.getMainLooper()).idle();
		ImageInfo image = found.get(0).images.get(0);
		assertEquals(1, found.get(0).images.size());
		assertEquals("http://pics.example.com/a b.jpg", image.imageUrl);
		assertEquals("http://thumbs.example.com/a.jpg", image.thumbnailUrl);
		// siteName is the host of the image URL.
		assertEquals("pics.example.com", image.siteName);
		assertEquals(0, errors);
	}

	@Test
	public void failedSearchTellsTheListener() throws Exception {
		search("no url");
		assertEquals(1, errors);
		// No URL was loaded, so the page was never asked to parse anything.
		assertEquals(null, shadowOf(webView).getLastLoadedUrl());
	}
}
