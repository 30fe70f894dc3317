/*
 * An ImageView that draws its drawable as a circle whose diameter is the view's width, centered in
 * the view. The circle bitmap is built lazily in onDraw and cached until the size or the drawable
 * changes. With no drawable or a zero size, drawing falls back to the plain ImageView.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private Bitmap roundBitmap;
    
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cached circle is cleared here and when the drawable changes.
        roundBitmap = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        roundBitmap = null;
        super.setImageDrawable(drawable);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        
        if (w>0 && h>0 && roundBitmap==null) {
            Drawable d = getDrawable();
            if (d!=null) {
                // The drawable must be a BitmapDrawable. Any other type throws ClassCastException
                // here.
                BitmapDrawable bd = (BitmapDrawable) d;
                roundBitmap = BitmapUtils.toCircularBitmap(bd.getBitmap(), w);
            }
        }
        
        if (roundBitmap != null) {
            // The offsets center the circle. With w=200 and h=100, the 200x200 circle is drawn at
            // y=-50, so its top and bottom are clipped.
            canvas.drawBitmap(roundBitmap, (w-roundBitmap.getWidth())/2, (h-roundBitmap.getHeight())/2, null);
        } else {
            super.onDraw(canvas);
        }
    }
}
