/*
 * Checks that FileLogger writes a versioned header and the logged lines to its file. It also
 * checks that LogUploadTask posts the whole file as the r form field, keeps the file when the
 * server answers 500 and empties it after a 200. The logger is a singleton reached through
 * reflection, and its writer is set off the calling thread, so the test polls until the writer
 * exists before it logs anything.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixneren.common.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadStartsTheLogOverOnlyWhenTheServerTakesIt() throws Exception {
		LocalWebServer server = LocalWebServer.start(folder.getRoot());
		try {
			FileLogger.init(RuntimeEnvironment.getApplication(), server.url("log"));
			Field instance = FileLogger.class.getDeclaredField("instance");
			instance.setAccessible(true);
			FileLogger logger = (FileLogger) instance.get(null);
			long end = System.currentTimeMillis() + 10000;
			// Polls every 20 ms for up to ten seconds until the logger's writer is set.
			while (logger.writer == null && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// The message contains &, + and %, which must survive form encoding for the equality
			// check on the uploaded body.
			FileLogger.log("ant squashed & counted: +1 = 100%");
			String path = logger.logFile.getPath();
			assertTrue(FileUtils.readTextFile(path).startsWith("#v2,LOG,1.0 (1),"));

			server.setPostStatus(500);
			new LogUploadTask(logger).run();
			assertEquals(1, server.posts("log").size());
			String kept = FileUtils.readTextFile(path);
			assertTrue(kept.contains("\nant squashed & counted: +1 = 100%\n"));

			server.setPostStatus(200);
			new LogUploadTask(logger).run();
			// the server reads the form field back as the file was
			String body = server.posts("log").get(1);
			assertTrue(body.startsWith("&r="));
			// substring(3) skips the &r= prefix, so what remains must decode to exactly the kept
			// file text.
			assertEquals(kept, URLDecoder.decode(body.substring(3), "UTF-8"));
			assertEquals("", FileUtils.readTextFile(path));
		} finally {
			server.stop();
		}
	}
}
