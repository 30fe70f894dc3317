/*
 * Keeps settings fetched from a server in SharedPreferences under keys prefixed "REMOTE_". A
 * subclass gives the URL of a text file of key=value lines, and prefs must be assigned before use.
 * Refresher downloads that file on its own thread, stores the entries and records the refresh
 * time. It then runs onRefresh, if set, on that thread.
 */
package com.ixneren.common.android;

import android.content.SharedPreferences;
import android.os.Process;

import com.ixneren.common.HttpUtils;
import com.ixneren.common.StringUtils;

import java.io.IOException;
import java.util.Scanner;

public abstract class RemotePrefs {

	public SharedPreferences prefs;

	Runnable onRefresh;

	// falls back to 4 hours when the value is missing or not a number
	public final long getLongValue(String k) {
		// Example: a stored "60000" returns 60000, while "abc" or a missing value returns
		// 14400000.
		String stringValue = prefs.getString(prefKey(k), null);
		if (!StringUtils.isNullOrEmpty(stringValue)) {
			try {
				return Long.parseLong(stringValue);
			} catch (NumberFormatException nfe) {
				return 14400000L;
			}
		}
		return 14400000L;
	}

	static String prefKey(String k) {
		return "REMOTE_" + k;
	}

	public abstract String getUrl();

	public static final class Refresher extends Thread {
		final RemotePrefs owner;

		public Refresher(RemotePrefs prefsBase, String threadName) {
			super(threadName);
			owner = prefsBase;
		}

		@Override
		public final void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			long now = System.currentTimeMillis();
			// The default of 0 makes the first run pass the age check.
			long lastRefresh = owner.prefs.getLong("IXNEREN_LAST_REMPREF_REFRESH_TIME", 0);
			try {
				// refresh at most every 12 hours, and only if the server file changed since
				if ((now - lastRefresh) > 43200000L
						&& HttpUtils.getLastModifiedTime(owner.getUrl()) >= lastRefresh) {
					byte[] buffer = new byte[8129];
					String text = HttpUtil.fetchText(owner.getUrl(), buffer);
					Scanner scanner = new Scanner(text);
					SharedPreferences.Editor editor = owner.prefs.edit();
					while (scanner.hasNextLine()) {
						String line = scanner.nextLine();
						if (line.startsWith("#") || line.trim().length() == 0) {
							continue;
						}

						int middle = line.indexOf('=');
						// A line with no '=' or an empty key ends the refresh before apply, so
						// none of this download's entries are stored and the refresh time stays as
						// it was.
						if (middle <= 0) {
							throw new IOException("Illegal line: " + line);
						}

						// Only the first '=' splits the line, so "a = b=c" stores "b=c" under
						// REMOTE_a; keys missing from a new file keep their old values.
						String k = line.substring(0, middle).trim();
						String v = line.substring(middle + 1).trim();

						editor.putString(RemotePrefs.prefKey(k), v);
					}
					editor.apply();

					editor = owner.prefs.edit();
					editor.putLong("IXNEREN_LAST_REMPREF_REFRESH_TIME", now);
					editor.commit();

					if (owner.onRefresh != null) {
						owner.onRefresh.run();
					}
				}
			} catch (Throwable t) {
				Logger.warn("RemotePrefsBase", "error refreshing prefs", t);
			}
		}
	}
}
