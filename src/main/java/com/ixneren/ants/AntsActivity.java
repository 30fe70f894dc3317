/*
 * Starts OverlayService and finishes at once, so the launcher shows no screen and the overlay
 * keeps running in the service.
 */
package com.ixneren.ants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: starts the overlay and closes.
 */
public final class AntsActivity extends Activity {
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, OverlayService.class));
		finish();
	}
}
