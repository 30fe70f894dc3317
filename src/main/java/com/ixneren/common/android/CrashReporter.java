/*
 * Reports the first uncaught exception of the process to a server and then ends the process. The
 * handler logs the exception, then starts a thread that joins app info, the stack trace, extra
 * info and the app version and posts them as form field "t". A regex in the shared RemotePrefs can
 * stop the report when it matches the stack trace. The static crashing flag is shared by all
 * instances, so later crashes are only logged.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	Context context;
	private static volatile boolean crashing = false;

	/**
	 * Captured when the reporter is built, so this is the handler that was default before this one
	 * was installed; it is used only when killOnCrash is false.
	 */
	Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	String reportUrl;

	boolean killOnCrash;

	public CrashReporter(Context context, String reportUrl) {
		this.context = context;
		this.killOnCrash = true;
		this.reportUrl = reportUrl;
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable throwable) {

		Logger.error("__VC_UncaughtExceptionHandler",
				"uncaught exception: " + throwable.getMessage());

		// only the first crash is reported
		if (!crashing) {
			crashing = true;

			Thread t = new Thread() {
				@Override
				public final void run() {
					StringBuilder sb = new StringBuilder();
					StringWriter stackTrace = new StringWriter();
					throwable.printStackTrace(new PrintWriter(stackTrace));
					String stack = stackTrace.toString();
					sb.append(AppInfo.getAppInfo(context)).append(" ");
					sb.append(stack).append("\n\n");
					sb.append(AppInfo.getExtraInfo(context)).append("\n");
					sb.append(AppInfo.getAppVersion(context)).append("\n");

					try {
						boolean shouldSkipSending = false;

						// check if filtered by remote config
						RemotePrefs remotePrefs = RemotePrefsHolder.remotePrefs;
						if (remotePrefs != null) {
							// RemotePrefs.Refresher stores this under REMOTE_EXCEPTION_FILTER_RE;
							// a missing or empty value filters nothing.
							String regex = remotePrefs.prefs.getString(
									RemotePrefs.prefKey("EXCEPTION_FILTER_RE"), "");
							if (!StringUtils.isNullOrEmpty(regex)) {
								// An invalid pattern throws here, so the outer catch prints it,
								// nothing is sent, and the finally block still runs.
								Pattern pattern = Pattern.compile(regex);
								Matcher matcher = pattern.matcher(stack);
								if (matcher.find()) {
									shouldSkipSending = true;
								}
							}
						}

						if (!shouldSkipSending) {
							try {
								int responseCode = HttpUtil.postForm(reportUrl, "t", sb.toString());
								if (responseCode != HttpURLConnection.HTTP_OK) {
									Logger.error("__VC_UncaughtExceptionHandler",
											"request for: " + reportUrl
													+ " crash report returned: " + responseCode);
								}
							} catch (Exception e) {
								Logger.error("__VC_UncaughtExceptionHandler", "Failed sending crash report: " + e.getMessage());
							}

						}
					} catch (Throwable t) {
						t.printStackTrace();
					} finally {
						// Runs whether the report was sent, filtered or failed; the constructor
						// sets killOnCrash to true, so the process is killed.
						if (killOnCrash) {
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						} else {
							defaultHandler.uncaughtException(thread, throwable);
						}
					}
				}

			};
			t.start();
		}

	}

}
