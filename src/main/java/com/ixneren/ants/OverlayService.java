/*
 * Runs the ant overlay. onCreate loads the settings and posts OverlayUpdater, built with this
 * service, to a handler on the main thread. The package-private fields are the state that the
 * updater shares with the service. spawnAnt puts one ant in a window of its size, and removeAnt
 * takes the window away.
 */
package com.ixneren.ants;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Shows one ant at a time in an overlay window of the ant's size, which OverlayUpdater moves
 * along the ant's path.
 */
public final class OverlayService extends Service {
	boolean running;
	Ant ant;
	AntView antView;
	Settings settings;
	int offsetX;
	int offsetY;
	int screenWidth;
	int screenHeight;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Made during construction on the main thread, where services are created, so posted work runs
	 * on the main looper.
	 */
	final Handler handler = new Handler();
	private final OverlayUpdater updater = new OverlayUpdater(this);

	@Override
	public final void onCreate() {
		super.onCreate();
		settings = new Settings(this);
		// Loads the kill sounds in the background before the first kill.
		SoundManager.getInstance(this);
		// Set before the updater is first posted.
		running = true;
		handler.post(updater);
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onDestroy() {
		running = false;
		removeAnt();
		super.onDestroy();
	}

	final void spawnAnt() {
		// The screen size is read at each spawn, so the next ant sees a rotation made since the
		// last one.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		ant = Ant.spawn(this, screenWidth, screenHeight, metrics.densityDpi);
		antView = new AntView(this, ant);

		// TYPE_APPLICATION_OVERLAY needs API 26 and the permission to draw over other apps, or
		// adding the window fails. FLAG_NOT_FOCUSABLE leaves key input to the app below.
		layoutParams = new WindowManager.LayoutParams(ant.size, ant.size,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// With top-left gravity, the window's x and y count from the screen's top-left corner.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// No offset matches, so OverlayUpdater places the new window on its first tick.
		offsetX = Integer.MIN_VALUE;
		offsetY = Integer.MIN_VALUE;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(antView, layoutParams);
	}

	/**
	 * Removes the ant's window and saves the stats it may have changed.
	 */
	final void removeAnt() {
		// With no window there is nothing to remove and no stats are saved, so a second call, or a
		// call before any spawn, only clears the fields.
		if (antView != null) {
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(antView);
			KillStats.getInstance(this).save();
		}
		ant = null;
		antView = null;
	}
}
