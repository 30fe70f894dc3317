/*
 * Runs one HTTP request in the background and records its status code and its body, with the lines
 * joined by newlines. On completion it either reports an error to the listener or hands the body
 * to the controller and calls the page's parseResponse(). The controller and SearchRunnable set
 * the cancelled flag, which is checked before the request, before reading and on every line, so a
 * superseded task never delivers a result.
 */
package com.ixneren.common.android.net;

import com.ixneren.common.android.BackgroundTask;
import com.ixneren.common.android.FileLogger;
import com.ixneren.common.android.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageSearchTask extends BackgroundTask
{
	final ImageSearchController controller;
	private int statusCode;

	boolean cancelled;
	private String responseText;

	ImageSearchTask(ImageSearchController controller)
	{
		cancelled = false;
		responseText = null;
		this.controller = controller;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return fetchResponse((String[]) params);
	}

	/**
	 * A cancelled task ends quietly. Any status other than 200, including the -1 set when an
	 * exception occurs, goes to onSearchError.
	 */
	@Override
	protected final void onPostExecute(Object obj)
	{
		controller.searchTask = null;
		if (cancelled)
			return;

		if (statusCode != HttpURLConnection.HTTP_OK)
		{
			if (controller.listener != null) {
				controller.listener.onSearchError();
			}
			return;
		}
		controller.responseData = responseText;
		controller.webView.loadUrl("javascript:parseResponse()");
	}

	/**
	 * Element 0 is the URL and the rest are header name/value pairs; the loop bound ignores an odd
	 * leftover element. The method always returns null, and its results live in statusCode and
	 * responseText.
	 */
	private Void fetchResponse(String... urlAndHeaders)
	{
		BufferedInputStream bis = null;
		HttpURLConnection urlConnection = null;

		try {
			urlConnection = (HttpURLConnection) (new URL(urlAndHeaders[0])).openConnection();

			for (int i=1; i < urlAndHeaders.length-1; i += 2) {
				urlConnection.setRequestProperty(urlAndHeaders[i], urlAndHeaders[i+1]);
			}

			if (cancelled) {
				return null;
			}
			statusCode = urlConnection.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK)
			{

				// errorCount belongs to the controller, so it counts failures across all tasks and
				// is never reset here; file logging starts with the fifth failure.
				if (++controller.errorCount > 4)
				{
					StringBuilder sb = new StringBuilder("Unexpected image search status code ");
					sb.append(statusCode);
					sb.append("(");
					sb.append(controller.errorCount);
					sb.append(") ");
					sb.append(urlAndHeaders[0]);
					FileLogger.log(sb.toString());
				}

				urlConnection.disconnect();
				return null;
			}
			
			bis = new BufferedInputStream(urlConnection.getInputStream());
		} catch (Exception e) {
			Logger.error("ImageSearchController", "error: ", e);
			// -1 cannot be an HTTP status, so onPostExecute treats it as a failure.
			statusCode = -1;
			com.ixneren.common.IoUtils.closeQuietly(bis);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			return null;
		}

		if (cancelled) {
			com.ixneren.common.IoUtils.closeQuietly(bis);
			urlConnection.disconnect();
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
		try {

			String line;
			while ((line = reader.readLine()) != null) {
				if (cancelled) {
					// Returning here still runs the finally block, which closes the stream and
					// disconnects.
					return null;
				}
				// Joining with '\n' normalises line endings and drops any trailing newline.
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} catch (IOException e) {
			Logger.error("ImageSearchController", "error: ", e);
			statusCode = -1;
		} finally {
			com.ixneren.common.IoUtils.closeQuietly(bis);
			urlConnection.disconnect();
		}

		// After a read error the partial text is still stored, but the -1 status keeps
		// onPostExecute from passing it on.
		responseText = sb.toString();
		return null;
	}

}
