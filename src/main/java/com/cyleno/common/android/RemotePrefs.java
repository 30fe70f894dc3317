package com.cyleno.common.android;

import android.content.SharedPreferences;

import com.ixneren.common.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public abstract class RemotePrefs {

    /**
     * Connection and read timeout in ms when reading prefs from network.
     */
    static final int TIMEOUT = 15000;

    Runnable onRefreshed;

    public SharedPreferences prefs;

    /**
     * Returns the URL where the properties should be read from.
     */
    public abstract String getUrl();

    /**
     * Downloads the prefs file from the server and stores it locally. Downloading from server is a
     * blocking call.
     * Reminder: Do no call this method from the UI thread on the main thread.
     */
    final void refresh() throws IOException {
        // The download is a blocking call, so this must run off the main thread; the refresher
        // thread calls it.
        Logger.log("refreshing remote prefs.");
        String url = getUrl();

        URL u = new URL(url);
        byte[] buffer = new byte[1024];
        URLConnection connection = u.openConnection();
        connection.setReadTimeout(TIMEOUT);
        connection.setConnectTimeout(TIMEOUT);
        InputStream is = connection.getInputStream();
        byte[] bytes = FileUtils.readStreamAsText(is, buffer).getBytes();

        is = new ByteArrayInputStream(bytes);
        String content = FileUtils.readStreamAsText(is, new byte[1024]);
        Scanner scanner = new Scanner(content);

        // Write each line to disk. While doing this, sanity check format is okay.
        SharedPreferences.Editor editor = prefs.edit();
        // Lines starting with '#' and blank lines are skipped. Any other line needs a non-empty
        // key before its first '='; otherwise IOException ends the refresh before apply(), so no
        // line of that file is stored. Key and value are trimmed, and the value may contain '=',
        // e.g. "a = b=c" stores "b=c" under REMOTE_a.
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith("#") || line.trim().length() == 0) {
                continue;
            }
            int idx = line.indexOf('=');
            if (idx <= 0) {
                throw new IOException("Illegal line: " + line);
            }
            String k = line.substring(0, idx).trim();
            String v = line.substring(idx + 1).trim();
            editor.putString(remoteKey(k), v);
            Logger.log("updating " + k + " = " + v);
        }

        // Immediately update prefs, in main memory.
        editor.apply();
    }

    /**
     * Add a remote pref related prefix string.
     */
    public static String remoteKey(String k) {
        // The prefix keeps remote keys apart from local keys in the same prefs, e.g. "ttl" becomes
        // "REMOTE_ttl".
        return "REMOTE_" + k;
    }
}
