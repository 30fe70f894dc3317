/*
 * Blocking HTTP helpers built on URL connections: one saves a response body to a file, one reads
 * it as text, and one posts a single URL-encoded form field and returns the status code. Each
 * method closes its stream or connection in a finally block, and I/O failures reach the caller as
 * IOException.
 */
package com.ixneren.common.android;

import com.ixneren.common.FileUtils;
import com.ixneren.common.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpUtil {

	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * Disconnecting in finally releases the connection even when the copy fails partway.
	 */
	public static void downloadFile(String url, String localFile) throws IOException {
		HttpURLConnection connection = null;
		try {
			URL conUrl = new URL(url);
			connection = (HttpURLConnection) conUrl.openConnection();
			FileUtils.copyToFile(new BufferedInputStream(connection.getInputStream()), new File(
					localFile));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	/**
	 * The caller supplies the read buffer, so one array can be reused across calls.
	 */
	public static String fetchText(String url, byte[] buffer) throws IOException {
		BufferedInputStream in = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			in = new BufferedInputStream(connection.getInputStream());
			return FileUtils.readStreamAsText(in, buffer);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static int postForm(String url, String paramName, String paramValue) throws IOException {
		HttpURLConnection connection = null;
		BufferedOutputStream out = null;
		try {
			URL reportUrl = new URL(url);
			connection = (HttpURLConnection) reportUrl.openConnection();
			// Enabling output makes the request a POST.
			connection.setDoOutput(true);
			// Chunk length 0 selects the default chunk size, so the body streams without a fixed
			// length.
			connection.setChunkedStreamingMode(0);
			out = new BufferedOutputStream(connection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			// The body has the shape "&t=<text>" for a crash report, the text URL-encoded.
			String params = "&" + paramName + "=" + URLEncoder.encode(paramValue, "UTF-8");
			writer.write(params);
			writer.flush();
			writer.close();
			// Any status code is returned rather than thrown; callers compare it with HTTP_OK.
			return connection.getResponseCode();
		} finally {
			IoUtils.closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}

		}
	}

	
}
