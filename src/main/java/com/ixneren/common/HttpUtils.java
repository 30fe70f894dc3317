/*
 * Reads a URL's Last-Modified header. When the server sends none, getLastModified gives 0, which
 * is turned into Long.MAX_VALUE so it compares as later than any real timestamp.
 */
package com.ixneren.common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {
    public static long getLastModifiedTime(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        long lastModified = conn.getLastModified();
        conn.disconnect();
        return (lastModified == 0) ? Long.MAX_VALUE : lastModified; 
    }
}
