/*
 * Drives the overlay frame loop: each run reposts itself on the service's handler until running is
 * false. With no ant and the screen on it may spawn one; with the screen off it waits 30 s instead
 * of 40 ms. An existing ant is advanced each frame. When its lifetime ends it is removed and a
 * StatsUpdated broadcast is sent; otherwise its overlay window is moved to follow it.
 */
package com.ixneren.ants;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Updates the OverlayService
 * 
 */
final class OverlayUpdater implements Runnable {

	final OverlayService service;

	OverlayUpdater(OverlayService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.running) {
			int nextFrameDelay = 40;
			if (service.ant == null) {
				PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
				if (pm.isScreenOn()) {
					
					float prCreateAnt;
					
					// The chance is per 40 ms frame. Level 0 at 0.01 spawns after about 100 frames
					// (4 s) on average, and level 4 at 0.00025 after about 160 s. Any other level
					// uses 0.01.
					switch(service.settings.level) {
					case 0:
						prCreateAnt = 0.01f;
						break;
					case 1:
						prCreateAnt = 0.002f;
						break;
					case 2:
						prCreateAnt = 0.001f;
						break;
					case 3:
						prCreateAnt = 0.0005f;
						break;
					case 4:
						prCreateAnt = 0.00025f;
						break;
					default:
						prCreateAnt = 0.01f;
					}

					if (Math.random() <= prCreateAnt) {
						service.spawnAnt();
					}
				} else {
					nextFrameDelay = 30000;
				}
			}

			if (service.ant != null && service.antView != null) {

				service.ant.update();
				if (service.ant.elapsed >= service.ant.steps) {
					service.removeAnt();

					Intent intent = new Intent("com.ixneren.ants.StatsUpdated");
					service.getApplicationContext().sendBroadcast(intent);

				} else {
					int x = (int) service.ant.x;
					int y = (int) service.ant.y;

					// The window origin is the ant's centre minus half its size, rounded up.
					int offsetY = y - ((service.ant.size + 1) / 2);
					int offsetX = x - ((service.ant.size + 1) / 2);

					// The window is relaid out only when the whole-pixel origin changes.
					if (offsetY != service.offsetY || offsetX != service.offsetX) {

						service.offsetY = offsetY;
						service.offsetX = offsetX;

						float horizontalMargin = service.offsetX / (float)service.screenWidth;
						float verticalMargin = service.offsetY / (float)service.screenHeight;

						service.layoutParams.horizontalMargin = horizontalMargin;
						service.layoutParams.verticalMargin = verticalMargin;

						WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
						windowManager.updateViewLayout(service.antView, service.layoutParams);

						// Where the window can't follow the ant past the screen edge, shift the drawing inside the view
						x = (int) (service.screenWidth * horizontalMargin);
						// Negative values pass through unchanged. Past the right edge the overflow
						// is used, e.g. width 1080, size 96 and offsetX 1050 give 66. Anywhere
						// else the offset is 0.
						if (x >= 0) {
							if(x > service.screenWidth - service.ant.size) {
								x = offsetX - (service.screenWidth - service.ant.size);
							} else {
								x = 0;
							}
						}

						y = (int) (service.screenHeight * verticalMargin);
						if (y >= 0) {
							if(y > service.screenHeight - service.ant.size) {
								y = offsetY - (service.screenHeight - service.ant.size);
							} else {
								y = 0;
							}
						}
						
						service.antView.setOffset(x, y);

					}
				}
			}
			service.handler.postDelayed(this, nextFrameDelay);
		}
	}

}
