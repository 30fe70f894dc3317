package com.ixneren.common.android;

/**
 * RemotePrefs whose source address is fixed when it is constructed.
 */
public final class CrashReporterHolder$1 extends RemotePrefs {
  final String url;

  public CrashReporterHolder$1(String url) {
    this.url = url;
  }

  @Override
  public final String getUrl() {
    return url;
  }
}
