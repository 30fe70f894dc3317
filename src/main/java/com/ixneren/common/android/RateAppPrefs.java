/*
 * Changes the rate-prompt entries in the default shared preferences. Each change runs on its own
 * short thread, so callers do not wait for the synchronous commit.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RateAppPrefs {
  public static final String TAG = RateAppPrefs.class.getSimpleName();

  public int launchCount;
  public int minLaunches;
  public int promptCount;

  /**
   * Sets "dont_show_rate" to true; the commit runs on the new thread, not the caller's.
   */
  public static void suppressRatePrompt(final Context context) {
    Thread t = new Thread() {

      @Override
      public final void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dont_show_rate", true);
        editor.commit();

      }

    };
    t.start();
  }

  /**
   * Stores the current time as the last prompt time and sets the launch count since that prompt
   * back to 0.
   */
  public static void resetRatePrompt(final Context context) {
    Thread t = new Thread() {

      @Override
      public final void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("rate_time_last_prompt", System.currentTimeMillis());
        editor.putLong("rate_launch_count_since_last_prompt", 0);
        editor.commit();

      }

    };
    t.start();
  }

}
