/*
 * Serves a text body for one URL from a two-file disk cache, and goes to the network only when the
 * cached copy is missing or expired. fetch first reads the info file and the body file, and
 * deletes both if either can't be read or if the body fails the validator; a fresh entry is
 * returned at once. Otherwise it sends a GET with the stored ETag, and on a 200 or 304 with a
 * valid body it rewrites both files, taking the new expiry from the max-age directive. If the
 * network step throws, a body read from the cache is returned as a stale success.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.CacheEntry;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.StringSplitter;
import com.cyleno.common.android.StringUtils;
import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class InstructionsFetcher {
    private static final String tag = InstructionsFetcher.class.getSimpleName();

    private final String url;
    /**
     * The hex form of url.hashCode(), so a hash of 255 gives "ff"; it gets an 'F' prefix for the
     * body file and a 'C' prefix for the info file, so both names derive from the URL.
     */
    private final String urlHash;
    private final String bodyFile;
    private final String infoFile;
    private final MediationValidator validator;

    /**
     * Size of the buffer handed to readStreamAsText when reading a 200 body.
     */
    private int bufferSize = 1024;

    public InstructionsFetcher(String url,
                               String cacheDirectory,
                               MediationValidator validator) {
        this.url = url;
        this.validator = validator;

        urlHash = Integer.toHexString(url.hashCode());
        bodyFile = FileUtils.joinPath(cacheDirectory, 'F' + urlHash);
        infoFile = FileUtils.joinPath(cacheDirectory, 'C' + urlHash);

        // Creates the directory up front so the cache files can later be written into it.
        new File(cacheDirectory).mkdirs();
    }

    /**
     * fetch uses the cache only when both files exist, and removing both leaves no stale half
     * behind; InstructionsTask also calls this for debug clearing and after parse errors.
     */
    final void deleteCache() {
        Logger.logDebug("deleting cache for: " + this.url);
        new File(this.bodyFile).delete();
        new File(this.infoFile).delete();
    }

    public final InstructionsResponse fetch() throws IOException {
        Logger.logDebug( "got request for: " + this.url);

        String body = null;
        CacheEntry cacheEntry = null;

        // Without both files, body and cacheEntry stay null, so the request goes out with no ETag
        // and there is nothing stale to fall back on.
        if (new File(this.bodyFile).exists() && new File(this.infoFile).exists()) {
            try {
                cacheEntry = new CacheEntry(this.infoFile);

                // cache info is stored as "<etag>,<expiresAt>"
                readInfo:
                {
                    String info;
                    try {
                        // An unreadable info file is not fatal: the entry gets no ETag and an
                        // expiry of 0, so it counts as expired, but the body below can still be
                        // served if the network fails.
                        info = FileUtils.readTextFile(cacheEntry.path);
                    } catch (IOException e) {
                        cacheEntry.etag = null;
                        cacheEntry.expiresAt = 0L;
                        break readInfo;
                    }
                    String[] parts = info.split(",");
                    if (parts.length != 2) {
                        cacheEntry.invalidate();
                    }
                    // The save step formats a null ETag with %s, which writes the text "null"; it
                    // is mapped back to null here so no If-None-Match header is sent for it.
                    cacheEntry.etag = parts[0];
                    if (cacheEntry.etag.equals("null")) {
                        cacheEntry.etag = null;
                    }
                    try {
                        // expiresAt is an absolute epoch time in milliseconds, as written by the
                        // save step below.
                        cacheEntry.expiresAt = Long.valueOf(parts[1]);
                    } catch (NumberFormatException e) {
                        Logger.logWarning("Got invalid expiration time: " + parts[1]);
                        cacheEntry.expiresAt = 0L;
                        cacheEntry.invalidate();
                    }
                }

                body = FileUtils.readTextFile(this.bodyFile);

                // A cached body must pass the same validator as a network body; throwing
                // IOException here sends it down the same delete-and-forget path as a read
                // failure.
                if (!this.validator.isValid(body)) {
                    Logger.logWarning("Cached response did not pass validation");
                    throw new IOException();
                }
            } catch (IOException e) {
                Logger.logWarning("Could not read from cache, or cache is invalid. deleting cache.");
                this.deleteCache();
                body = null;
                cacheEntry = null;
            }
        }

        // Fresh only when an entry survived and its expiry is not already in the past; for
        // example, an expiresAt 1000 ms ahead of now returns the cached body with no request.
        boolean cacheExpired = (cacheEntry == null) || ((cacheEntry.expiresAt < System.currentTimeMillis()));

        // cache is not expired. can serve this response as is without hitting
        // the network.
        if (!cacheExpired) {
            Logger.logDebug( "returning cached response.");
            // Cached results carry null headers, which InstructionsTask uses to tell them apart
            // from network replies.
            return new InstructionsResponse(null, body, HttpURLConnection.HTTP_OK, true);
        } else if (cacheEntry != null && Logger.isDebugEnabled()) {
            long now = System.currentTimeMillis();
            long expiry = cacheEntry.expiresAt;
            Logger.logDebug(String.format("cache exists, but expired: %s now is %s (%.1f seconds ago)",
                    expiry, now,
                    (float) (now - expiry) / 1000.0f));
        }

        String etag = null;
        if (cacheEntry != null && cacheEntry.etag != null) {
            etag = cacheEntry.etag;
            Logger.logDebug("using etag: " + etag);
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            if (etag != null) {
                // Conditional request: if the server still has the same version it can answer 304
                // with no body.
                connection.setRequestProperty("If-None-Match", etag);
            }

            int statusCode = connection.getResponseCode();
            Logger.logDebug( "Got response: " + statusCode);

            // Any status other than 200 or 304 becomes an IOException, which the catch below
            // handles like a network failure, so a cached body can still be returned.
            if (statusCode != HttpURLConnection.HTTP_NOT_MODIFIED && statusCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Got error response: " + statusCode);
            }

            boolean isValid = false;
            // A 304 means the body read from the cache is still current, so it is reused and
            // counted as valid without running the validator again; it already passed when it was
            // read.
            if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                isValid = true;
                // body = we already have it
            } else {
                Logger.assertTrue(statusCode == HttpURLConnection.HTTP_OK);

                byte[] buffer = new byte[this.bufferSize];
                body = FileUtils.readStreamAsText(connection.getInputStream(), buffer);

                isValid = this.validator.isValid(body);
            }

            if (isValid) {
                Logger.logDebug( "saving to local cache");
                // A 304 that arrives with no cached body in hand leaves body null, so nothing is
                // written.
                if (body != null && connection != null) {
                    String newEtag = connection.getHeaderField("ETag");

                    String cacheControl = connection.getHeaderField("Cache-Control");
                    // The custom header is consulted only when Cache-Control is absent.
                    if (cacheControl == null)
                        cacheControl = connection.getHeaderField("X-piq-cache-control");
                    final int seconds = parseMaxAge(cacheControl);

                    CacheEntry newCache = new CacheEntry(this.infoFile);
                    long now = System.currentTimeMillis();
                    // seconds is widened to long before the multiply, so max-age=86400 gives now +
                    // 86,400,000 ms without int overflow; a missing or bad max-age gives 0, so the
                    // entry is already stale on the next fetch and gets revalidated.
                    newCache.expiresAt = now + seconds * 1000L;
                    newCache.etag = newEtag;

                    try {
                        Logger.logDebug( "caching response with following cache-info:" + newCache + " " + (newCache.expiresAt - now) / 1000 + " seconds from now.");
                        // Locale.ENGLISH keeps the number in ASCII digits so that Long.valueOf can
                        // read it back.
                        String info = String.format(Locale.ENGLISH, "%s,%d", newCache.etag, newCache.expiresAt);
                        FileUtils.writeTextFile(newCache.path, info);
                        if (body != null)
                            FileUtils.writeTextFile(this.bodyFile, body);
                    } catch (IOException e) {
                        // Both files are deleted after a failed write so that no half-written
                        // cache is read on the next fetch.
                        Logger.logException("Error writing cache for: " + this.urlHash, e);
                        this.deleteCache();
                    }
                }
            }

            // Network results keep their headers; valid is false when a 200 body failed the
            // validator, and in that case nothing from it was cached.
            return new InstructionsResponse(connection.getHeaderFields(), body, statusCode, isValid);
        } catch (IOException e) {
            Logger.logDebug( "Error fetching from the network: ", e);

            // Here body can only be the copy read from the cache, even if it has expired, so it is
            // returned as a 200 marked valid.
            if (body != null) {
                // network failed but we have a cached version. just serve that.
                Logger.logDebug( "Returning a stale, valid, cached response.");
                return new InstructionsResponse(null, body, HttpURLConnection.HTTP_OK, true);
            }

            Logger.logWarning("No cached version, Re-throwing the error");
            // Callers see an exception only when the network failed and no cached body had been
            // read.
            throw new IOException("Failed fetching from the network, and local cache does not exist. ", e);
        }
    }

    /**
     * Returns the seconds from the first "max-age=" entry, or 0 when the header is empty by
     * StringUtils.isEmpty, has no such entry, or has a value that is not an integer. For example,
     * "public, max-age=300" splits into "public" and "max-age=300", and the second splits on '='
     * into "max-age" and "300", giving 300. "max-age=" alone keeps one part once empties are
     * skipped, so it yields 0, and matching is case-sensitive.
     */
    private static int parseMaxAge(String cache) {
        if (!StringUtils.isEmpty(cache)) {
            StringSplitter splitter = StringSplitter.of(",");
            splitter.trimEntries = true;
            splitter.skipEmpty = true;

            for (String part : splitter.split(cache)) {
                if (part.startsWith("max-age=")) {
                    splitter = StringSplitter.of("=");
                    splitter.trimEntries = true;
                    splitter.skipEmpty = true;
                    List<String> parts = splitter.split(part);
                    if (parts.size() != 2) {
                        Logger.logError("wrong cache format: " + part);
                        return 0;  // format is max-age=seconds
                    }
                    try {
                        return Integer.valueOf(parts.get(1));
                    } catch (NumberFormatException e) {
                        Logger.logError("wrong cache format: " + part);
                        return 0;
                    }
                }
            }
        }
        // no max-age is provided so the validity of instructions is immediate
        return 0;
    }
}
