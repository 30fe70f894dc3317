/*
 * Describes how an image is cropped: a shape path in serialized text form, plus the image's scale,
 * center and rotation, each stored under a short JSON name for Gson. getGeneralPath parses the
 * path text on first use into a PathData of PathSegments and caches the result. clone copies the
 * five serialized fields, and equals compares those same fields.
 */
package com.ixneren.common.android.media.model;

import com.google.gson.annotations.SerializedName;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.PathData;
import com.ixneren.common.android.PathSegment;
import com.ixneren.common.android.Proguard;

public class Crop implements Proguard.Keep {
  @SerializedName("path")
  private String serializedPath;
  
  @SerializedName("scale")
  private float imageScale;
  
  @SerializedName("cx")
  private float imageCenterX;
  
  @SerializedName("cy")
  private float imageCenterY;
  
  @SerializedName("rotate")
  private float imageRotate;
  
  /**
   * Transient, so Gson neither writes nor reads it; it is rebuilt from serializedPath by the first
   * getGeneralPath call.
   */
  private transient PathData generalPath;
  
  public Crop() {}
  
  public Crop(final String serializedPath,
      final float imageCenterX,
      final float imageCenterY,
      final float imageScale,
      final float imageRotate) {
    this.serializedPath = serializedPath;
    this.imageCenterX = imageCenterX;
    this.imageCenterY = imageCenterY;
    this.imageScale = imageScale;
    this.imageRotate = imageRotate;
  }
  
  public String getSerializedPath() {
    return serializedPath;
  }
  
  /**
   * Returns null when there is no path text, and otherwise the cached parse from the first call.
   */
  public PathData getGeneralPath() {
    if (serializedPath == null) {
      return null;
    }
    
    if (generalPath != null) {
      return generalPath;
    }
    
    // each letter starts a new segment, followed by its numeric values
    PathData path = new PathData();
    PathSegment segment = null;
    // numberStart is -1 while outside a number; valueIndex is the slot in the current segment that
    // the next number fills.
    int numberStart = -1;
    int valueIndex = 0;
    for (int index = 0; index < serializedPath.length(); index++) {
      char c = serializedPath.charAt(index);
      if (Character.isLetter(c)) {
        // A letter directly after digits stores the pending number before the new segment starts;
        // valueIndex then resets, so the old index need not advance.
        if (numberStart >= 0) {
          segment.values[valueIndex] = PathData.parseFloatRange(serializedPath, numberStart, index);
        }
        segment = new PathSegment(c);
        path.segments.add(segment);
        valueIndex = 0;
        numberStart = -1;
      } else if ("-.0123456789".indexOf(c) >= 0) {
        if (numberStart < 0) {
          numberStart = index;
        }
      } else if (numberStart >= 0) {
        segment.values[valueIndex] = PathData.parseFloatRange(serializedPath, numberStart, index);
        valueIndex++;
        numberStart = -1;
      }
    }
    // Stores a number that runs to the end of the string, since no following character closed it.
    if (numberStart >= 0) {
      segment.values[valueIndex] = PathData.parseFloatRange(serializedPath, numberStart, serializedPath.length());
    }
    
    generalPath = path;
    return generalPath;
  }
  
  public float getImageScale() {
    return imageScale;
  }
  
  public float getImageCenterX() {
    return imageCenterX;
  }
  
  public float getImageCenterY() {
    return imageCenterY;
  }
  
  public float getImageRotate() {
    return imageRotate;
  }
  
  @Override
  public Crop clone() {
    return new Crop(serializedPath, imageCenterX, imageCenterY, imageScale, imageRotate);
  }
  
  @Override
  public boolean equals(Object o) {
    // The comparison uses the path text and exact float equality; the cached parse plays no part.
    Crop that = (Crop)o;
    return StringUtils.equalsNullSafe(this.serializedPath, that.serializedPath) &&
           this.imageCenterX == that.imageCenterX &&
           this.imageCenterY == that.imageCenterY &&
           this.imageScale == that.imageScale && 
           this.imageRotate == that.imageRotate;
  }
  
  @Override
  public String toString() {
    return serializedPath + " " + imageCenterX + "," + imageCenterY + " " + imageScale + " " + imageRotate;
  }
}
