/*
 * Appends log entries to a file on external storage and uploads that file at fixed intervals. One
 * instance is made when the class loads, and its constructor opens the writer on a background
 * thread. init then schedules a LogUploadTask that shares the file and the writer. Writing and
 * uploading both lock the FileLogger, so an upload cannot swap the writer in the middle of an
 * entry.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.os.Environment;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;

public final class FileLogger {

	private static FileLogger instance = new FileLogger();

	private boolean initialized = false;

	public static void init(Context context, String uploadUrl) {
		instance.start(context, uploadUrl);
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

	FileWriter writer;

	File logFile;

	Context context;

	String uploadUrl;

	private FileLogger() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		dir = FileUtils.joinPath(dir, "/tmp/log");
		FileUtils.makeDirs(dir);
		logFile = new File(dir, "tmp");

		new Thread() {
			@Override
			public final void run() {
				writer = null;
				boolean append = true;
				// The limit is 100 * 1024 = 102400 bytes: a 102401-byte file is truncated on open,
				// and a 102400-byte file is appended to.
				long fileSize = logFile.length();

				// start over once the file grows past 100 KB
				if (fileSize > 100 * 1024) {
					append = false;
				}
				try {
					writer = new FileWriter(logFile, append);
				} catch (IOException e) {
					writer = null;
				}
			}
		}.start();

	}

	private synchronized void start(Context context, String uploadUrl) {
		if (!initialized) {
			this.context = context;

			// The task first runs 20 s after init and then every 30 s. It uploads while holding
			// this object's lock, so it sees uploadUrl even though that is set after scheduling.
			new Timer().scheduleAtFixedRate(new LogUploadTask(this), 20 * 1000, 30 * 1000);

			this.uploadUrl = uploadUrl;

			initialized = true;
		}
	}

	public static void log(String entry) {

		// Entries are dropped before init, and also while no writer is open.
		if (instance != null ? instance.initialized : false) {
			Logger.error("RL", entry);
			instance.writeEntry(LogType.LOG, entry);
		}

	}

	private synchronized void writeEntry(LogType type, String entry) {
		FileWriter writer = this.writer;
		if (writer != null) {
			try {
				StringBuilder sb = new StringBuilder();
				// Each entry is written as a header line "#v2,TYPE,version,device", then the text,
				// an empty line and the extra info; write errors are ignored.
				sb.append("#v2,").append(type.name());
				sb.append(',').append(AppInfo.getAppVersion(context));
				sb.append(',').append(AppInfo.getDeviceInfo(context));
				sb.append('\n');
				sb.append(entry).append('\n');
				writer.write(sb.toString());
				writer.write("\n");
				writer.write(AppInfo.getExtraInfo(instance.context));
				writer.flush();
			} catch (IOException e) {
			}
		}

	}

}
