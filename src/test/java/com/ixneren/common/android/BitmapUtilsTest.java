/*
 * Checks that BitmapUtils.decodeScaledResource scales a drawable to a requested width while
 * keeping its aspect ratio, and raises a zero width to one pixel. It also checks that
 * toCircularBitmap fits the shorter side of a bitmap into a square of the requested diameter, and
 * that RoundedImageView draws the same circle using its own width as the diameter. The circle
 * checks read Robolectric's shadow bitmap descriptions, which record the transforms used in
 * drawing instead of pixels.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.res.Resources;

import com.ixneren.ants.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	@Test
	public void scalesResourcesAndDrawsCircles() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Turning off density scaling gives the drawable's own pixel size, which is the baseline
		// the scaled sizes below are compared against.
		size.inScaled = false;
		Bitmap source = BitmapFactory.decodeResource(resources, R.drawable.ant_splat, size);
		Bitmap scaled = BitmapUtils.decodeScaledResource(resources, R.drawable.ant_splat, 2 * source.getWidth());
		assertEquals(2 * source.getWidth(), scaled.getWidth());
		assertEquals(2 * source.getHeight(), scaled.getHeight());
		// A requested width of 0 gives a 1 pixel wide bitmap rather than a failure.
		assertEquals(1, BitmapUtils.decodeScaledResource(resources, R.drawable.ant_splat, 0).getWidth());

		Bitmap square = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		Bitmap circle = BitmapUtils.toCircularBitmap(square, 30);
		assertEquals(30, circle.getWidth());
		assertEquals(30, circle.getHeight());
		// the shorter side fills the circle, centered
		assertTrue(shadowOf(circle).getDescription().contains("translate -20.0 -10.0, scale 1.5 1.5, translate 15.0 15.0"));
		Bitmap tiny = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		// A 5x5 bitmap is scaled up to fill the circle, not left small: 30 / 5 = 3.
		assertTrue(shadowOf(BitmapUtils.toCircularBitmap(tiny, 30)).getDescription().contains("scale 3.0 3.0"));

		RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(square);
		view.layout(0, 0, 30, 50);
		Bitmap screen = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// the view's width is the circle's diameter, centered in its height
		assertTrue(shadowOf(screen).getDescription().endsWith("scale 1.5 1.5, translate 15.0 15.0]] at (0,10)"));
		// a new image shows at once, at the same size
		view.setImageBitmap(tiny);
		// A fresh screen bitmap keeps the earlier draw out of the description checked next.
		screen = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		assertTrue(shadowOf(screen).getDescription().endsWith("scale 3.0 3.0, translate 15.0 15.0]] at (0,10)"));
	}
}
