package com.ixneren.common.android;

public final class CrashReporterHolder {
  /**
   * Process-wide slot for the crash reporter; it stays null until something assigns it.
   */
  public static CrashReporter crashReporter;
}
