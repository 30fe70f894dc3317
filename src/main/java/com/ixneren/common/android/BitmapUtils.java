package com.ixneren.common.android;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class BitmapUtils {
	public static final int accentColor = Color.rgb(255, 142, 0);
	/**
	 * Alpha 80 of 255 is about 31% opaque green.
	 */
	public static final int highlightColor = Color.argb(80, 0, 255, 0);
	public static final Point invalidPoint = new Point(-1,-1);

	/**
	 * Scales the resource to width, keeping its aspect ratio. For example, a 400x300 source with
	 * width 200 gives scale 0.5 and a 200x150 result. Widths below 1 become 1.
	 */
	public static Bitmap decodeScaledResource(Resources resources, int id, int width) {
		if (width <= 0) {
			width = 1;
		}
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		// Decodes at the resource's pixel size, ignoring screen density, so scale is computed from
		// true pixels.
		options.inScaled = false;
		Bitmap map = BitmapFactory.decodeResource(resources, id, options);
		map.setDensity(Bitmap.DENSITY_NONE);
		float scale = (float)width/map.getWidth();
		int height = (int)(scale * map.getHeight());
		Bitmap result = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Matrix transform = new Matrix();
		transform.postScale(scale, scale);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(map, transform, paint);
		// The decoded source is recycled here, and the caller owns the result.
		map.recycle();
		return result;
	}

	/**
	 * Returns a size x size center-cropped circle. The shorter side fills the diameter: for
	 * example, a 300x200 image with size 100 gives scale 0.5.
	 */
	public static Bitmap toCircularBitmap(Bitmap bmp, int size) {
		// 1. Create a bitmap and use it to create a canvas
		Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);
		
		// 2. Nice anti-aliased paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
		
		// 3. Get circular mask in place
		canvas.drawCircle(size * 0.5f, size * 0.5f, size * 0.5f, paint);
		
		// 4. Matrix to resize bmp
		Matrix matrix = new Matrix();
		// 4a. translate bmp by (-width/2, -height/2)
		matrix.postTranslate(-bmp.getWidth()/2, -bmp.getHeight()/2);
		// 4b. scale to size x size, at most 3x
		float scale =  size / (float) Math.min(bmp.getWidth(), bmp.getHeight());
		// For example, a 20x20 image with size 100 would need scale 5. It is capped at 3, giving
		// 60px, and the rest of the disc stays white.
		scale = 3 < scale ? 3 : scale;
		matrix.postScale(scale, scale);
		// 4c. translate bmp to (size/2, size/2)
		matrix.postTranslate(size * 0.5f, size * 0.5f);
		
		// 5. Use SRC_IN, that mask our drawing nicely.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		// 6. Draw the scaled bmp on our canvas
		canvas.drawBitmap(bmp, matrix, paint);
		
		return circleBitmap;
	}
}
