/*
 * Timer task that uploads the FileLogger's file and then starts it over. It runs only after init
 * has set a context and only while the file is non-empty. It holds the logger's lock the whole
 * time, so writeEntry waits until it finishes.
 */
package com.ixneren.common.android;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.TimerTask;

public final class LogUploadTask extends TimerTask {
	final FileLogger logger;

	public LogUploadTask(FileLogger logger) {
		this.logger = logger;
	}

	@Override
	public final void run() {
		if (logger.context != null && logger.logFile.length() != 0) {
			synchronized (logger) {
				try {

					if (logger.writer != null) {
						// Closing flushes pending text so the whole file is read; every path below
						// opens a new writer.
						logger.writer.close();
					}
					File fileToSend = logger.logFile;

					String content = FileUtils.readTextFile(fileToSend.getAbsolutePath());
					int responseCode = HttpUtil.postForm(logger.uploadUrl, "r", content);

					if (responseCode != HttpURLConnection.HTTP_OK) {
						// A non-200 reply takes the same recovery path as a network error, so the
						// file is kept for the next run unless it is over 102400 bytes.
						throw new IOException("bad response: " + responseCode);
					}

					// sent: start a fresh log file
					logger.writer = null;
					try {
						logger.writer = new FileWriter(logger.logFile, false);
					} catch (IOException e) {
						logger.writer = null;
					}

				} catch (IOException e) {
					logger.writer = null;
					boolean append = true;
					long fileSize = logger.logFile.length();

					if (fileSize > 100 * 1024) {
						append = false;
					}
					try {
						logger.writer = new FileWriter(logger.logFile, append);
					} catch (IOException e2) {
						logger.writer = null;
					}
				}

			}

		}
	}
}
