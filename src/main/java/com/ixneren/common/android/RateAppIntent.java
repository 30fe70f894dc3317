package com.ixneren.common.android;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the intent that opens the rate-app dialog.
 */
public final class RateAppIntent {
  public Intent intent;

  /**
   * Explicit intent aimed at RateAppDialogActivity in this app.
   */
  public RateAppIntent(Context context) {
	intent = new Intent(context, RateAppDialogActivity.class);  
  }
}
