/*
 * Models one ant crossing the screen along a random cubic curve, from just off one side to just
 * off the other. spawn picks the ant's size, speed and curve. update is then called each frame; it
 * moves the ant along the curve by elapsed time and advances its leg, left and right frames.
 * AntView draws the fields that update sets, and OverlayUpdater removes the ant once elapsed
 * reaches steps.
 */
package com.ixneren.ants;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.ixneren.common.math.Interpolation;

public final class Ant {

	private int gaitStep;

	/**
	 * Lifetime in milliseconds, taken as path length over step length. For example, 1000 px at
	 * 0.192 px per step (0.0006 × 320 dpi) gives 5208 ms. A kill resets it to elapsed + 1200.
	 */
	int steps;
	int elapsed;
	int size;
 
	/**
	 * Left and right sprite frames stay within 1 to 5; legFrame runs 0 to 3.
	 */
	int rightFrame = 1;
	int leftFrame = 1;
	int legFrame = 0;
	float x;
	float y;
	float angle; 

	private float stepLength;
	private Path path;
	private PathMeasure pathMeasure;
	private float length;
	private float[] position = new float[2];	 
	private float[] tangent = new float[2];
	boolean killed = false;
	private long startTime;
	private int screenWidth;
	private int screenHeight;
	Context context; 
	
	static final KillSound[] KILL_ORDER = { KillSound.KILL1, KillSound.KILL2, KillSound.KILL3, KillSound.KILL4 };
	
	private Ant(Context context, int screenWidth, int screenHeight, float densityDpi, float sizeFactor, float stepFactor) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		size = (int) (sizeFactor * densityDpi);
		stepLength = stepFactor * densityDpi;
		gaitStep = (int) (size * 0.09f);
	}

	public static Ant spawn(Context context, int screenWidth, int screenHeight, float densityDpi) {
		float sizeFactor = Interpolation.mapRange(1, (float)Math.random(), 0.2f, 0.5f);
		float stepFactor = Interpolation.mapRange(1, (float)Math.random(), 0.0003f, 0.0009f);

		Ant ant = new Ant(context, screenWidth, screenHeight, densityDpi, sizeFactor, stepFactor);

		// The ant crosses the screen from one side to the other along a random curve
		Path path = new Path();
		
		int y0 = (int) (Math.random() * screenHeight);
		int y1 = (int)(Math.random() * screenHeight);
		
		// Both endpoints lie one ant size beyond the edge, so the ant enters and leaves fully off
		// screen.
		int mx0 = -ant.size;
		int mx1 = screenWidth + ant.size;
		
		int cx0 = (int) (screenWidth*0.4f);
		int cy0 = (int)(Math.random() * screenHeight);
		int cx1 = (int) (screenWidth*0.6f);
		int cy1 = (int)(Math.random() * screenHeight);
		
		int x0,x1;
		// Half the time the ant runs right to left, and swapping the control points keeps the
		// first one on the start side.
		if(Math.random() > 0.5) {
			x0 = mx1;
			x1 = mx0;
			int swap = cx0;
			cx0 = cx1;
			cx1 = swap;
		} else {
			x0 = mx0;
			x1 = mx1;
		}
		
		path.moveTo(x0, y0);
		path.cubicTo(cx0, cy0, cx1, cy1, x1, y1);
		ant.startTime = System.currentTimeMillis();
		ant.path = path;
		ant.pathMeasure = new PathMeasure(ant.path, false);
		ant.length = ant.pathMeasure.getLength();
		ant.steps = (int) (ant.length / ant.stepLength);
		ant.update();
		return ant;
	}

	final void update() {
		// Kept at 1 ms or more. A killed ant only advances elapsed, so it stays where it died.
		elapsed = Math.max(1, (int) (System.currentTimeMillis() - startTime));
		if (!killed) {
			float distance = Interpolation.mapRange(steps, elapsed, 0, length);
			// getPosTan returns false for an empty path, which leaves the previous position in
			// place.
			if (pathMeasure.getPosTan(distance, position, tangent)) {
				x = position[0];
				y = position[1];
				angle = (float) Math.toDegrees(Math.atan2(tangent[1], tangent[0]));
				angle = (angle + 360) % 360;
			}
			// One leg frame per gaitStep pixels travelled. For example, size 96 gives gaitStep 8,
			// so 20 px gives frame 2.
			legFrame = (int) (distance / gaitStep) % 4;

			// Each side does a bounded random walk: 10% down, 10% up, otherwise unchanged, always
			// within 1..5.
			float rand = (float) Math.random();
			if (rand < 0.1f) {
				if (rightFrame > 1) {
					rightFrame--;
				}
			} else if (rand < 0.2f) {
				if (rightFrame < 5) {
					rightFrame++;
				}
			}

			rand = (float) Math.random();
			if (rand < 0.1f) {
				if (leftFrame > 1) {
					leftFrame--;
				}
			} else if (rand < 0.2f) {
				if (leftFrame < 5) {
					leftFrame++;
				}
			}

		}
	}
}
