/*
 * Covers the shared helper classes. It tests HTTP download, fetch, last-modified time and form
 * posting against a LocalWebServer serving a temporary folder. It also tests file, string, range
 * and date helpers, password generation, the installation id, the ErrorLogs logger and Logger
 * output. The last test clears the cached installation id by reflection, to show the id is made
 * once and then read back from preferences. It also puts the previous ErrorLogs logger back so
 * other tests keep it.
 */
package com.ixneren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixneren.common.android.ErrorLogs;
import com.ixneren.common.android.ExceptionLogger;
import com.ixneren.common.android.HttpUtil;
import com.ixneren.common.android.InstallationId;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.VersionCheckHolder;
import com.ixneren.common.math.Interpolation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void downloadsFetchesAndPosts() throws Exception {
		File served = new File(folder.newFolder("www"), "a.txt");
		// The non-ASCII character checks that writing, serving and reading back use the same
		// encoding.
		FileUtils.writeTextFile(served.getPath(), "héllo");
		served.setLastModified(1700000000000L);
		LocalWebServer server = LocalWebServer.start(served.getParentFile());
		try {
			String local = FileUtils.joinPath(folder.getRoot().getPath() + "/", "/copy.txt");
			HttpUtil.downloadFile(server.url("a.txt"), local);
			assertEquals("héllo", FileUtils.readTextFile(local));
			// The 2-byte buffer makes fetchText read the body in several small chunks and still
			// return the whole text.
			assertEquals("héllo", HttpUtil.fetchText(server.url("a.txt"), new byte[2]));
			assertEquals(1700000000000L, HttpUtils.getLastModifiedTime(server.url("a.txt")));
			// A file the server lacks gives Long.MAX_VALUE instead of an exception.
			assertEquals(Long.MAX_VALUE, HttpUtils.getLastModifiedTime(server.url("missing.txt")));
			server.setPostStatus(503);
			// postForm returns the status code even for an error status such as 503.
			assertEquals(503, HttpUtil.postForm(server.url("form"), "t", "x y"));
			// The server saw one post whose body was "&t=x+y": each pair is prefixed with & and
			// the space is form-encoded as +.
			assertEquals("[&t=x+y]", server.posts("form").toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void filesAndStrings() throws Exception {
		String empty = new File(folder.getRoot(), "empty.txt").getPath();
		FileUtils.writeTextFile(empty, "");
		assertEquals("", FileUtils.readTextFile(empty));
		assertEquals("c.txt", FileUtils.getFileName("a/b/c.txt"));
		assertEquals("dir/f", FileUtils.joinPath("dir", "f"));
		// 1536 bytes show as "1 KB", so whole kilobytes are rounded down; below 1024 the count
		// stays in bytes.
		assertEquals("1 KB", StringUtils.formatByteCount(1536));
		assertEquals("1023 bytes", StringUtils.formatByteCount(1023));
		assertFalse(StringUtils.isNullOrEmpty(" "));
		assertTrue(StringUtils.equalsNullSafe(null, null));
		assertEquals(150f, Interpolation.mapRange(10, 5, 100, 200), 0);
		long day = System.currentTimeMillis() - DateUtils.getDateDaysAgo(1).getTime();
		// Allows an hour either way, since a calendar day can last 23 or 25 hours, plus one second
		// for run time.
		assertTrue(Math.abs(day - 86400000L) <= 3600000L + 1000);
		// Both charsets give 10-character passwords when no length is passed.
		assertTrue(PasswordGenerator.generate(PasswordCharset.DIGITS).matches("[0-9]{10}"));
		assertTrue(PasswordGenerator.generate(PasswordCharset.NO_AMBIGIOUS).matches("[^01jlU]{10}"));
	}

	@Test
	public void installationIdLogsAndVersion() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Field cached = InstallationId.class.getDeclaredField("installationId");
		cached.setAccessible(true);
		// Clears the static cache so the first call below must create a new id.
		cached.set(null, null);
		String id = InstallationId.getInstallationId(context);
		assertTrue(id.matches("[0-9a-zA-Z]{10}"));
		// as after a restart: read back from the prefs
		cached.set(null, null);
		assertEquals(id, InstallationId.getInstallationId(context));
		assertTrue(VersionCheckHolder.getVersionCheck().isAtLeastApi10());

		final Throwable[] logged = new Throwable[1];
		ExceptionLogger before = ErrorLogs.getLogger();
		ErrorLogs.setLogger(new ExceptionLogger() {
			@Override
			public void log(Throwable t) {
				logged[0] = t;
			}
		});
		Throwable problem = new RuntimeException("x");
		ErrorLogs.getLogger().log(problem);
		assertSame(problem, logged[0]);
		// Puts the previous logger back before Logger.error, so later tests do not log into this
		// array.
		ErrorLogs.setLogger(before);
		Logger.error("Tag", "broken", problem);
		// Logger.error logs under this fixed tag rather than the "Tag" it is given, and the
		// message carries a ": " prefix.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("ixneren").get(0);
		assertEquals(": broken", item.msg);
		assertSame(problem, item.throwable);
	}
}
