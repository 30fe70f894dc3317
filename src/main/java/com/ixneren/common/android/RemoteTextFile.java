/*
 * Keeps a local copy of a text file from a URL in the app's files directory and serves reads from
 * it. The first read downloads synchronously. Later reads return the cached text at once and queue
 * a background refresh on three threads shared by all instances. Download times are stored per
 * file name in the "RemoteTextFiles" preferences. Reading, saving and deleting hold the instance
 * lock, so a read never sees a half-written copy.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.FileUtils;
import com.ixneren.common.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class RemoteTextFile {
	
	static final String TAG = RemoteTextFile.class.getSimpleName();
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	
	private Context context;
	private final String sourceUrl;
	final String fileName;
	private final String localPath;
	private final long refreshIntervalMillis;
	
	private final Pattern magicPattern;

	/**
	 * Instances whose URLs give the same file name share one local copy and one stored download
	 * time.
	 */
	public RemoteTextFile(Context context, String sourceUrl) {
		this(context, FileUtils.getFileName(sourceUrl),
				context.getFilesDir().getAbsolutePath(),
				sourceUrl);
	}
	
	private RemoteTextFile(Context context, final String fileName,
			String localPathBase, String sourceUrl) {
		this.context = context;
		this.fileName = fileName;
		// With an interval of 0, every read of a cached copy queues a refresh once any time has
		// passed since the last download.
		this.refreshIntervalMillis = 0;
		this.sourceUrl = sourceUrl;
		this.localPath = FileUtils.joinPath(localPathBase, fileName);
		this.magicPattern = null;
		
		new File(localPathBase).mkdirs();
	}

	public final String getText() throws IOException {
		Logger.shutdownTracing();
		AppInfo.init();
		if (!isCached()) {
			// On a first read, download errors reach the caller; refresh errors on cached reads
			// are only logged.
			download(0);
		} else {
			Logger.shutdownTracing();
			SharedPreferences preferences = context.getSharedPreferences("RemoteTextFiles", Context.MODE_PRIVATE);
			
			final long lastDownloaded = preferences.getLong("lastDownloaded_" + fileName, 0);
			long timeSinceLastDownload = System.currentTimeMillis() - lastDownloaded;
			if (timeSinceLastDownload > refreshIntervalMillis) {
				executor.submit(new Runnable() {

					@Override
					public final void run() {
						try {
							download(lastDownloaded);
						} catch (IOException e) {
							Logger.error(TAG, fileName + " failed: ", e);
						}
					}
				});
			}
		}

		synchronized (this) {
			return FileUtils.readTextFile(localPath);
		}
	}

	/**
	 * With the file deleted and the time set to 0, the next getText downloads synchronously.
	 */
	public final synchronized void invalidate() {
		new File(localPath).delete();
		saveDownloadTime(0);
	}

	private boolean isCached() {
		return new File(localPath).exists();
	}

	private void download(long lastDownloaded) throws IOException {
		Logger.shutdownTracing();
		if (isCached()) {
			long lastModifiedTime = HttpUtils.getLastModifiedTime(sourceUrl);
			// Example: a copy saved at 1000 is kept when the server reports 900, and downloaded
			// again when it reports 1000 or later.
			if (lastModifiedTime < lastDownloaded) {
				return;
			}
		}

		byte[] buffer = new byte[8192];
		URL url = new URL(sourceUrl);
		URLConnection connection = url.openConnection();
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		String text = FileUtils.readStreamAsText(connection.getInputStream(), buffer);

		// When a pattern is set, the whole text must match it, and a mismatch throws before the
		// cached copy is replaced.
		if (magicPattern != null) {
			if (!magicPattern.matcher(text).matches()) {
				throw new IOException("Invalid file magic, expected: " + magicPattern.toString());
			}
		}

		saveContent(text);
	}

	private synchronized void saveContent(String text) throws IOException {
		FileUtils.writeTextFile(localPath, text);
		saveDownloadTime(System.currentTimeMillis());
	}

	private void saveDownloadTime(long time) {
		SharedPreferences preferences = context.getSharedPreferences("RemoteTextFiles", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("lastDownloaded_" + fileName, time);
		editor.apply();
	}
}
