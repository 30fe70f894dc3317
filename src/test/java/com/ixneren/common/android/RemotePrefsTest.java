/*
 * Serves a settings file from a local web server, refreshes a RemotePrefs built from it and checks
 * what ends up in its SharedPreferences. A refresh stores each key=value line under a REMOTE_
 * prefix, skips comments and blank lines, runs onRefresh and records the refresh time. A second
 * refresh within 12 hours does not contact the server, and after 12 hours the file is taken only
 * if the server's copy is newer than the last refresh. A file with any malformed line stores
 * nothing and records no refresh time.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class RemotePrefsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private LocalWebServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	private RemotePrefs remotePrefs(String name, String file) throws Exception {
		// Each call writes the served file and starts a new server that stopServer stops. The
		// preferences store is named after the file, so the tests do not share state.
		Files.write(new File(folder.getRoot(), name).toPath(), file.getBytes("UTF-8"));
		server = LocalWebServer.start(folder.getRoot());
		RemotePrefs prefs = new CrashReporterHolder.UrlRemotePrefs(server.url(name));
		prefs.prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
		return prefs;
	}

	private static void refresh(RemotePrefs prefs) throws InterruptedException {
		Thread refresh = new RemotePrefs.Refresher(prefs, "refresh");
		refresh.start();
		// The join has a timeout, so the assertions run after at most ten seconds even if the
		// refresher has not finished.
		refresh.join(10000);
	}

	@Test
	public void refreshStoresKeysUnderRemoteAtMostEvery12Hours() throws Exception {
		// Spaces around = are trimmed and only the first = splits the line, so the filter keeps
		// its own a=b as the value.
		RemotePrefs prefs = remotePrefs("prefs.txt", "# settings\n\nINTERVAL = 60000\nEXCEPTION_FILTER_RE=a=b\n");
		final AtomicInteger refreshed = new AtomicInteger();
		prefs.onRefresh = new Runnable() {
			@Override
			public void run() {
				refreshed.incrementAndGet();
			}
		};
		refresh(prefs);
		assertEquals(60000L, prefs.getLongValue("INTERVAL"));
		assertEquals("a=b", prefs.prefs.getString("REMOTE_EXCEPTION_FILTER_RE", null));
		// getLongValue returns the same default, 14400000, both for a value that is not a number
		// and for a missing key.
		assertEquals(14400000L, prefs.getLongValue("EXCEPTION_FILTER_RE"));
		assertEquals(14400000L, prefs.getLongValue("MISSING"));
		assertEquals(1, refreshed.get());

		int requests = server.requests("prefs.txt");
		refresh(prefs);
		// The request count is unchanged: a refresh within 12 hours of the last one does not reach
		// the server.
		assertEquals(requests, server.requests("prefs.txt"));
		// 13 hours on, but the server's file is older than the last refresh
		long hour = 3600000L;
		// Moving the stored refresh time 13 hours back lets the next refresh go to the server.
		prefs.prefs.edit().putLong("IXNEREN_LAST_REMPREF_REFRESH_TIME", System.currentTimeMillis() - 13 * hour).commit();
		new File(folder.getRoot(), "prefs.txt").setLastModified(System.currentTimeMillis() - 14 * hour);
		refresh(prefs);
		// Still one refresh: the file dated 14 hours back is older than the refresh 13 hours back,
		// so it is not taken.
		assertEquals(1, refreshed.get());
	}

	@Test
	public void fileWithBadLineIsRejectedWhole() throws Exception {
		RemotePrefs prefs = remotePrefs("bad.txt", "INTERVAL=5\nno equals sign\n");
		refresh(prefs);
		assertNull(prefs.prefs.getString("REMOTE_INTERVAL", null));
		// No refresh time is recorded, so the next refresh tries the server again.
		assertFalse(prefs.prefs.contains("IXNEREN_LAST_REMPREF_REFRESH_TIME"));
	}
}
