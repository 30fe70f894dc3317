/*
 * Holds a process-wide CrashReporter and a RemotePrefs whose URL is fixed when it is built.
 */
package com.ixneren.common.android;

public final class CrashReporterHolder {
  public static CrashReporter crashReporter;

  public static final class UrlRemotePrefs extends RemotePrefs {
    final String url;

    public UrlRemotePrefs(String url) {
      this.url = url;
    }

    @Override
    public final String getUrl() {
      return url;
    }
  }
}
