/*
 * Runs a low-priority thread that decides whether to download the remote prefs again. When it
 * does, it calls RemotePrefs.refresh, stores the current time in the same SharedPreferences and
 * runs the onRefreshed callback. A download is attempted only when more than three days have
 * passed since the stored time, and then only if the server's Last-Modified time is not older than
 * that stored time. An exception from the check or the download is logged and swallowed before the
 * time is written, so the next run tries again.
 */
package com.cyleno.common.android;

import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thread to refresh remote prefs, i.e., prefs that are read from a server.
 */
public final class RemotePrefsRefresher extends Thread {

    final RemotePrefs remotePrefs;

    @SuppressWarnings("unused")
    public RemotePrefsRefresher(RemotePrefs remotePrefs, String tag) {
        super(tag);
        this.remotePrefs = remotePrefs;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        long now = System.currentTimeMillis();
        // Default to 0, so by default, always refresh.
        long lastRefreshTime = remotePrefs.prefs.getLong("PIQ_LAST_REMPREF_REFRESH_TIME", 0);

        // Refresh at most every 3 days.
        if (now - lastRefreshTime > 259200000L) {
            try {
                // Ask the server if file has changed...
                String url = remotePrefs.getUrl();
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(RemotePrefs.TIMEOUT);
                con.setReadTimeout(RemotePrefs.TIMEOUT);
                // getLastModified returns 0 when the header is missing. That case is mapped to
                // Long.MAX_VALUE, so a server without the header always counts as changed.
                long serverLastModified = con.getLastModified();
                con.disconnect();
                if (serverLastModified == 0) {
                    serverLastModified = Long.MAX_VALUE;
                }

                if (serverLastModified >= lastRefreshTime) {
                    Logger.log("running remotePrefs refresh");
                    remotePrefs.refresh();
                    SharedPreferences.Editor ed = remotePrefs.prefs.edit();
                    ed.putLong("PIQ_LAST_REMPREF_REFRESH_TIME", now);
                    ed.apply();

                    if (remotePrefs.onRefreshed != null) {
                        remotePrefs.onRefreshed.run();
                    }

                } else {
                    Logger.log("Not refreshing remote prefs, as server prefs did not change");
                }
            } catch (Throwable e) {
                Logger.log("error refreshing prefs", e);
            }
        }
    }
}
