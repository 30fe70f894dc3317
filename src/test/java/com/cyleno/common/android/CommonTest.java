/*
 * Robolectric tests of the common android code: remote preference refreshing against a local web
 * server, the advertising id fallback, and the string helpers. Each test builds its own state. The
 * refresher test serves a temporary folder and stores into the app's shared preferences.
 */
package com.cyleno.common.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void refresherStoresServedPrefsAndRejectsABadFileWhole() throws IOException {
        final LocalWebServer server = LocalWebServer.start(folder.getRoot());
        File file = new File(folder.getRoot(), "prefs.txt");
        // The comment line, the blank line and a value holding a second '=' all go through the
        // parser, and the url must come back whole.
        Files.write(file.toPath(), "# remote\n\nttl = 3600\nurl = http://x/?a=b\n".getBytes(StandardCharsets.UTF_8));
        RemotePrefs remote = new RemotePrefs() {
            @Override
            public String getUrl() {
                return server.url("prefs.txt");
            }
        };
        // The refresher stores into this file, each served key under a "REMOTE_" prefix.
        SharedPreferences prefs = remote.prefs = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
        new RemotePrefsRefresher(remote, "refresher").run();
        assertEquals("3600", prefs.getString("REMOTE_ttl", null));
        assertEquals("http://x/?a=b", prefs.getString("REMOTE_url", null));

        // Within three days the server is not asked again.
        int requests = server.requests("prefs.txt");
        new RemotePrefsRefresher(remote, "refresher").run();
        // Counting requests before and after the second run shows that it made none.
        assertEquals(requests, server.requests("prefs.txt"));

        // Four days on, a file older than the last refresh is not downloaded.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 86400000L;
        prefs.edit().putLong("PIQ_LAST_REMPREF_REFRESH_TIME", fourDaysAgo).apply();
        Files.write(file.toPath(), "ttl = 60\n".getBytes(StandardCharsets.UTF_8));
        // The file is dated a day before the recorded refresh, so its new ttl of 60 must not
        // replace 3600.
        file.setLastModified(fourDaysAgo - 86400000L);
        new RemotePrefsRefresher(remote, "refresher").run();
        assertEquals("3600", prefs.getString("REMOTE_ttl", null));

        // A changed file with one bad line stores nothing.
        Files.write(file.toPath(), "ttl = 60\n= no key\n".getBytes(StandardCharsets.UTF_8));
        // The file's date is now newer, so it is fetched, but the keyless line rejects the whole
        // file.
        new RemotePrefsRefresher(remote, "refresher").run();
        assertEquals("3600", prefs.getString("REMOTE_ttl", null));
        // A rejected file does not advance the refresh time.
        assertEquals(fourDaysAgo, prefs.getLong("PIQ_LAST_REMPREF_REFRESH_TIME", 0));
        // The server is stopped only when every assertion above has passed.
        server.stop();
    }

    @Test
    public void advertisingIdFallsBackToAGeneratedId() throws InterruptedException {
        // Clearing the shared id makes the first call return null and start a fetch.
        AdvertisingId.anonymousUserId.set(null);
        assertNull(ActivityUtils.getAdvertisingId(context));
        // Polls every 10 ms, for at most five seconds, until the fetch stores an id.
        for (long end = System.currentTimeMillis() + 5000; AdvertisingId.anonymousUserId.get() == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        String id = ActivityUtils.getAdvertisingId(context);
        // The id is the failure message, so a wrong id shows in the report; a null id throws
        // NullPointerException here instead.
        assertTrue(id, id.matches("[0-9a-zA-Z]{10}"));
    }

    @Test
    public void stringUtilities() {
        StringSplitter splitter = StringSplitter.of(",");
        // With trimming and skipping, " a, ,b,," gives [a, b]. Without them the entries stay
        // untrimmed and " " is kept, but the empty tail is still dropped.
        splitter.trimEntries = true;
        splitter.skipEmpty = true;
        assertEquals(asList("a", "b"), splitter.split(" a, ,b,,"));
        assertEquals(asList(" a", " ", "b"), StringSplitter.of(",").split(" a, ,b,,"));
        assertTrue(PasswordGenerator.generate(CharacterSet.DIGITS).matches("[0-9]{10}"));
        // One sample from the NO_AMBIGIOUS set must hold none of 0, 1, j, l or U.
        assertFalse(PasswordGenerator.generate(CharacterSet.NO_AMBIGIOUS).matches(".*[01jlU].*"));
        assertTrue(StringUtils.isEmpty(null) && StringUtils.isEmpty(""));
        // A single space is not empty, so isEmpty does not trim.
        assertFalse(StringUtils.isEmpty(" "));
    }
}
