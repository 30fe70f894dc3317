/*
 * Draws one ant, in a view sized to the ant, as stacked bitmaps rotated by the ant's angle about
 * the view centre, and turns a touch into a kill. While the ant is alive it draws a shadow, then
 * legs, left and right frames and body. Once the ant is killed it draws a splat in place of the
 * shadow and fades every layer through one paint. onDraw invalidates itself so it redraws
 * continuously, while OverlayUpdater moves the window and sets the drawing offset.
 */
package com.ixneren.ants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.common.android.AnalyticsProvider;
import com.ixneren.common.android.BitmapUtils;

import java.util.Date;

public final class AntView extends View {

	/**
	 * Index 0 is a placeholder, so Ant's frame values 1 to 5 index the array directly.
	 */
	private static final int[] RIGHT_FRAMES = new int[] { -1, R.drawable.ant_mr_1,
			R.drawable.ant_mr_2, R.drawable.ant_mr_3, R.drawable.ant_mr_4,
			R.drawable.ant_mr_5, };
	private static final int[] LEFT_FRAMES = new int[] { -1, R.drawable.ant_ml_1,
			R.drawable.ant_ml_2, R.drawable.ant_ml_3, R.drawable.ant_ml_4,
			R.drawable.ant_ml_5, };
	/**
	 * legs_1 repeats so that the 0..3 cycle plays frames 0, 1, 2, 1.
	 */
	private static final int[] LEG_FRAMES = new int[] { R.drawable.ant_legs_0,
			R.drawable.ant_legs_1, R.drawable.ant_legs_2, R.drawable.ant_legs_1};

	private Bitmap splatBitmap;
	private Bitmap bodyBitmap;
	private Bitmap shadowBitmap;
	private float shadowOffsetX;
	private float shadowOffsetY;
	private Ant ant;
	private int offsetX = 0;
	private int offsetY = 0;
	@SuppressWarnings("unused")
	private boolean pressed = false;
	private float antHalfSize;
	private int antSize;

	/**
	 * Each bitmap is decoded on first use in onDraw and then cached by frame index.
	 */
	private Bitmap[] rightBitmaps = new Bitmap[RIGHT_FRAMES.length];
	private Bitmap[] leftBitmaps = new Bitmap[LEFT_FRAMES.length];
	private Bitmap[] legBitmaps = new Bitmap[LEG_FRAMES.length];
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();
	private Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	public AntView(Context context, Ant ant) {
		super(context);
		this.ant = ant;
		antSize = ant.size;
		antHalfSize = antSize * 0.5f;

		int bodyResId = Math.random() < 0.5 ? R.drawable.ant_body_1
				: R.drawable.ant_body_2;
		bodyBitmap = BitmapUtils.decodeScaledResource(getResources(),
				bodyResId, antSize);
		shadowBitmap = BitmapUtils.decodeScaledResource(getResources(),
				R.drawable.ant_shadow, antSize);

		shadowOffsetX = antSize * 0.02f;
		shadowOffsetY = antSize * 0.03f;
	}

	final void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The paint is null while the ant is alive and fadePaint after a kill.
		Paint p = null;
		
		final float x = antHalfSize + offsetX;
		final float y = antHalfSize + offsetY;
		
		// Moves the centre to the origin, rotates, then places the centre at half size plus the
		// offset.
		matrix.reset();
		matrix.postTranslate(-antHalfSize, -antHalfSize);
		matrix.postRotate(ant.angle);
		matrix.postTranslate(x, y);
		
		float fade = 0.0f;
		if(ant.killed) {
			// A killed ant fades out over its remaining 1200 ms
			fade = Math.max(0.0f, Math.min(1.0f, 1.0f - ((ant.steps - ant.elapsed) / 1200.0f)));
			// e.g. 600 ms left gives fade 0.5 and alpha 127. The same paint fades every layer drawn
			// below.
			p = fadePaint;
			fadePaint.setAlpha((int)((1.0f - fade) * 255));
			canvas.drawBitmap(splatBitmap, matrix, p );
		} else {
			// The shadow is drawn nudged down and right, then the shift is undone for the layers
			// above it.
			matrix.postTranslate(shadowOffsetX, shadowOffsetY);
			canvas.drawBitmap(shadowBitmap, matrix, p );
			matrix.postTranslate(-shadowOffsetX, -shadowOffsetY);
		}

		final int rightIndex = ant.rightFrame;
		Bitmap rightFrame = rightBitmaps[rightIndex];
		if (rightFrame == null) {
			rightFrame = BitmapUtils.decodeScaledResource(getResources(), RIGHT_FRAMES[rightIndex], antSize);
			rightBitmaps[rightIndex] = rightFrame;
		}
		final int leftIndex = ant.leftFrame;
		Bitmap leftFrame = leftBitmaps[leftIndex];
		if (leftFrame == null) {
			leftFrame = BitmapUtils.decodeScaledResource(getResources(), LEFT_FRAMES[leftIndex], antSize);
			leftBitmaps[leftIndex] = leftFrame;
		}
		final int legIndex = ant.legFrame;
		Bitmap legFrame = legBitmaps[legIndex];
		if (legFrame == null) {
			legFrame = BitmapUtils.decodeScaledResource(getResources(), LEG_FRAMES[legIndex], antSize);
			legBitmaps[legIndex] = legFrame;
		}

		canvas.drawBitmap(legFrame, matrix, p);
		canvas.drawBitmap(leftFrame, matrix, p);
		canvas.drawBitmap(rightFrame, matrix, p);
		canvas.drawBitmap(bodyBitmap, matrix, p );

		// Requests the next frame at once, which keeps the drawing in step with Ant fields changed
		// elsewhere.
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// Only the first touch counts as a kill; later presses just redraw.
			if (!ant.killed) {
				ant.killed = true;
				// keep the splat visible for another 1200 ms
				ant.steps = ant.elapsed + 1200;
				// update no longer changes these frames once the ant is killed, so the dead ant
				// shows frame 5 on both sides.
				ant.leftFrame = 5;
				ant.rightFrame = 5;

				SoundManager soundManager = SoundManager.getInstance(ant.context);
				KillSound sound = Ant.KILL_ORDER[(int) (Math.random() * Ant.KILL_ORDER.length)];
				// The sound plays only when effects are on and it has loaded; loadedSoundIds stays
				// 0 until the loader thread fills it.
				if (soundManager.killStats.effectsEnabled && soundManager.loadedSoundIds[sound.ordinal()] > 0) {
					soundManager.soundPool.play(soundManager.loadedSoundIds[sound.ordinal()], sound.volume,
							sound.volume, sound.priority, 0, 1.0f);
				}

				KillStats stats = KillStats.getInstance(ant.context);
				stats.totalKills++;
				String today = KillStats.formatDate(new Date());
				// Counts this kill under today's yyyyMMdd key, starting at 1.
				Integer countToday = stats.clicksByDay.get(today);
				if (countToday == null) {
					stats.clicksByDay.put(today, 1);
				} else {
					stats.clicksByDay.put(today, countToday.intValue() + 1);
				}
				AnalyticsProvider.analytics.logEvent("AntKilled");
			}
			// Decoded here, before the redraw, because the killed branch of onDraw draws it.
			if (splatBitmap == null) {
				splatBitmap = BitmapUtils.decodeScaledResource(getResources(),
						R.drawable.ant_splat, antSize);
			}
			invalidate();
			result = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;

			invalidate();
			result = true;
			break;
		// Moves are consumed with no effect.
		case MotionEvent.ACTION_MOVE:
			result = true;
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}

}
