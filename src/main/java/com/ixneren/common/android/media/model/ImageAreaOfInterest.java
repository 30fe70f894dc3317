/*
 * Stores a rectangle as four float edges, given as left, top, right, bottom, and converts it to an
 * Android RectF; Image uses it for the prominent face.
 */
package com.ixneren.common.android.media.model;

import android.graphics.RectF;

import com.ixneren.common.android.Proguard;

public class ImageAreaOfInterest implements Proguard.Keep {
  private float left;
  private float right;
  private float top;
  private float bottom;
  
  public ImageAreaOfInterest(final float left, final float top, final float right, final float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  public RectF toRectF() {
    return new RectF(left, top, right, bottom);
  }
  
  public ImageAreaOfInterest() {
  }
  
  public ImageAreaOfInterest clone() {
    return new ImageAreaOfInterest(left, top, right, bottom);
  }
  
  @Override
  public boolean equals(Object o) {
    // Two areas are equal only when all four edges match exactly as floats.
    ImageAreaOfInterest that = (ImageAreaOfInterest)o;
    return this.left == that.left &&
           this.top == that.top &&
           this.right == that.right &&
           this.bottom == that.bottom
           ;
  }
}
