/*
 * Holds one cached response's path, etag and expiry. toString writes them as the info line, e.g.
 * "abc,5000" for etag "abc" expiring at 5000.
 */
package com.cyleno.common.android;

import java.io.IOException;

/**
 * The info of a cached response, kept in the file at path as "etag,expiresAt".
 */
public final class CacheEntry {

    public final String path;

    public String etag;

    public long expiresAt;

    public CacheEntry(String path) {
        this.path = path;
    }

    /**
     * A bad info line makes the whole cache unusable: the fetcher drops it on this exception.
     */
    public void invalidate() throws IOException {
        // Always throws, so a caller leaves the cache-reading path here.
        throw new IOException("Invalid cache info in: " + path);
    }

    @Override
    public String toString() {
        return etag + "," + expiresAt;
    }
}
