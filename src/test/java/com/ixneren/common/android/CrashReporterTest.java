/*
 * Drives CrashReporter.uncaughtException against a local web server. It checks that a crash is
 * posted once as a form body naming the package and the exception, and that a throwable whose
 * message matches the remote exception filter is not posted. It also checks that a post that
 * cannot be sent still passes the throwable on. Each crash goes through a fresh reporter whose
 * default handler is replaced by one that queues the throwable, so the test waits on that queue
 * and the process keeps running.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the replacement handler and emptied again by crash, which polls each throwable
	 * off, so it holds at most one at a time.
	 */
	private final BlockingQueue<Throwable> handedOn = new ArrayBlockingQueue<Throwable>(2);

	@After
	public void clear() {
		// RemotePrefsHolder.remotePrefs is static, so without this reset the filter set in one
		// test would still apply in the next.
		RemotePrefsHolder.remotePrefs = null;
	}

	/** Crashes through a fresh reporter that hands on instead of ending the test's process. */
	private Throwable crash(String url, Throwable throwable) throws Exception {
		// The static crashing flag is cleared by reflection, so every call starts from the same
		// state whatever an earlier crash in this JVM left behind.
		Field crashing = CrashReporter.class.getDeclaredField("crashing");
		crashing.setAccessible(true);
		crashing.setBoolean(null, false);
		CrashReporter reporter = new CrashReporter(context, url);
		reporter.killOnCrash = false;
		reporter.defaultHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable t) {
				handedOn.add(t);
			}
		};
		reporter.uncaughtException(Thread.currentThread(), throwable);
		// Waits up to ten seconds for the handler and returns null if nothing was handed on, which
		// makes the callers' assertSame fail.
		return handedOn.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void crashIsPostedOnceUnlessTheRemoteFilterMatches() throws Exception {
		LocalWebServer server = LocalWebServer.start(folder.getRoot());
		try {
			Throwable first = new IllegalStateException("first");
			assertSame(first, crash(server.url("crash"), first));
			assertEquals(1, server.posts("crash").size());
			String report = URLDecoder.decode(server.posts("crash").get(0), "UTF-8");
			// The decoded body begins with the t field, which carries the package name.
			assertTrue(report.startsWith("&t=" + context.getPackageName()));
			assertTrue(report.contains("IllegalStateException: first"));

			RemotePrefs remotePrefs = new CrashReporterHolder.UrlRemotePrefs(server.url("prefs.txt"));
			remotePrefs.prefs = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
			// prefKey gives the name the bare key has in the store; the pattern's second
			// alternative matches the message of the next throwable.
			remotePrefs.prefs.edit().putString(RemotePrefs.prefKey("EXCEPTION_FILTER_RE"), "OutOfMemory|Filtered").commit();
			RemotePrefsHolder.remotePrefs = remotePrefs;
			Throwable filtered = new RuntimeException("Filtered");
			assertSame(filtered, crash(server.url("crash"), filtered));
			// There is still only one post: the filtered crash reached the handler but was not
			// sent.
			assertEquals(1, server.posts("crash").size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedPostStillHandsTheCrashOn() throws Exception {
		Throwable crash = new RuntimeException("unsent");
		// A connection to port 1 on the loopback address is expected to be refused, so the post
		// fails, yet the same throwable still reaches the handler.
		assertSame(crash, crash("http://127.0.0.1:1/crash", crash));
	}
}
