/*
 * Checks the cycle of RemoteTextFile. The first getText downloads the file and caches it under the
 * app's files directory with the same name. Later calls return the cached text at once, while a
 * newer copy on the server replaces the cache in the background. After invalidate, with the server
 * file gone, getText throws IOException.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ixneren.common.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteTextFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void downloadsCachesRefreshesInBackgroundAndInvalidates() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File served = new File(folder.getRoot(), "news.txt");
		FileUtils.writeTextFile(served.getPath(), "first");
		LocalWebServer server = LocalWebServer.start(folder.getRoot());
		try {
			RemoteTextFile file = new RemoteTextFile(context, server.url("news.txt"));
			assertEquals("first", file.getText());
			File cached = new File(context.getFilesDir(), "news.txt");
			assertEquals("first", FileUtils.readTextFile(cached.getPath()));

			FileUtils.writeTextFile(served.getPath(), "second");
			// Dating the served file a minute in the future makes it newer than the cache, which
			// starts the background download.
			served.setLastModified(System.currentTimeMillis() + 60000);
			// the cached text comes at once; the new one arrives in the background
			assertEquals("first", file.getText());
			long end = System.currentTimeMillis() + 10000;
			// Polls the cache file every 20 ms for up to ten seconds until the background download
			// has replaced it.
			while (!"second".equals(FileUtils.readTextFile(cached.getPath())) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertEquals("second", FileUtils.readTextFile(cached.getPath()));

			file.invalidate();
			// After invalidate and this delete there is neither a cache nor a server copy to read.
			served.delete();
			try {
				file.getText();
				fail("no cache and no file on the server");
			} catch (IOException expected) {
			}
		} finally {
			server.stop();
		}
	}
}
