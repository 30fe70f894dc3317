/*
 * Checks InstructionsFetcher against a LocalWebServer that serves files from a temporary folder,
 * with the fetcher's disk cache in a sibling folder. Each fetch uses a new fetcher on the same URL
 * and cache directory, so a later fetch sees only what an earlier one left on disk. The tests read
 * and rewrite the cache files directly to force expiry, corruption or a stale fallback. The
 * server's request count shows whether a fetch went to the network.
 */
package com.cyleno.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webserver.LocalWebServer;

@RunWith(RobolectricTestRunner.class)
public class InstructionsFetcherTest {
    /**
     * A minimal body that passes the magic check given to every fetcher; setUp serves it as
     * www/mi.
     */
    private static final String BODY = "#/mi/v4\nreturn a\n#/end\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalWebServer server;
    private File cache;

    @Before
    public void setUp() throws IOException {
        server = LocalWebServer.start(folder.newFolder("www"));
        cache = folder.newFolder("cache");
        // The server root and the cache are separate folders under the same temporary root, so the
        // file written as www/mi is served at path mi.
        write(new File(folder.getRoot(), "www/mi"), BODY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A fetcher keeps nothing between calls, so any behaviour across calls comes from the cache
     * directory. The validator accepts a body only when InstructionParser.magicPattern matches all
     * of it.
     */
    private InstructionsFetcher fetcher(String path) {
        return new InstructionsFetcher(server.url(path), cache.getPath(),
                body -> InstructionParser.magicPattern.matcher(body).matches());
    }

    /**
     * A cache file name is a one-letter prefix plus the hex hash of the URL. The tests treat 'C'
     * as holding the ETag before a comma and 'F' as holding the body.
     */
    private File cached(char prefix, String path) {
        return new File(cache, prefix + Integer.toHexString(server.url(path).hashCode()));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void servesFreshCacheRevalidatesExpiredAndFallsBackToStale() throws IOException {
        // With max-age 60 the first fetch goes to the server and returns headers. The second is
        // served from the cache with null headers and adds no request.
        server.setMaxAge(60);
        assertNotNull(fetcher("mi").fetch().headers);
        InstructionsResponse fresh = fetcher("mi").fetch();
        assertNull(fresh.headers);
        assertEquals(BODY, fresh.body);
        assertEquals(1, server.requests("mi"));

        // Expired: If-None-Match gets a 304, so the cached body (marked here) is what comes back.
        String etag = read(cached('C', "mi")).split(",")[0];
        // Keeping the ETag but writing 0 after the comma marks the entry expired.
        write(cached('C', "mi"), etag + ",0");
        String marked = "#/mi/cached\nreturn a\n#/end\n";
        // A rewritten cached body lets the assertions tell the cached copy from what the server
        // would send.
        write(cached('F', "mi"), marked);
        InstructionsResponse revalidated = fetcher("mi").fetch();
        assertNotNull(revalidated.headers);
        assertEquals(marked, revalidated.body);
        assertEquals(2, server.requests("mi"));

        write(cached('C', "mi"), etag + ",0");
        // With the entry expired again and the server down, the fetch falls back to the stale
        // cached body and returns null headers.
        server.stop();
        InstructionsResponse stale = fetcher("mi").fetch();
        assertNull(stale.headers);
        assertEquals(marked, stale.body);
    }

    @Test
    public void badCacheInfoInvalidBodyAndMissingFileFail() throws IOException {
        // A bad info line drops the cache: the fetch asks the server without an ETag.
        fetcher("mi").fetch();
        write(cached('C', "mi"), "garbage");
        assertEquals(BODY, fetcher("mi").fetch().body);
        // The count of two shows that the garbage entry did not let the second fetch skip the
        // server.
        assertEquals(2, server.requests("mi"));

        // A body without magic fails validation and is not cached.
        write(new File(folder.getRoot(), "www/bad"), "<html></html>");
        assertFalse(fetcher("bad").fetch().valid);
        // A body that fails validation leaves no 'F' file behind.
        assertFalse(cached('F', "bad").exists());

        // A missing file and an unreachable server both surface as IOException. 'down' comes last
        // because stopping the server affects every later fetch.
        for (String path : new String[]{"missing", "down"}) {
            if (path.equals("down")) server.stop();
            try {
                fetcher(path).fetch();
                fail(path);
            } catch (IOException expected) {
            }
        }
    }
}
