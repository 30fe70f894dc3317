/*
 * Describes one item placed on a layout, of type photo, sticker or text: its center and width as
 * ratios, rotation, mirroring, an optional border, layer, crop, filter id and filtered-file path,
 * a face area and tags. Float setters and the full constructor pass values through sanitizeFloat,
 * which replaces NaN or infinity with a per-field default. setRotate also wraps the angle into
 * (-180, 180]. clone gives the copy its own crop and tag set, and equals compares almost every
 * field.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.StringUtils;
import com.ixneren.common.android.Proguard;
import com.ixneren.common.math.Interpolation;

import java.util.HashSet;
import java.util.Set;

public class Image implements Proguard.Keep {
  public static final int TYPE_PHOTO = 0;
  public static final int TYPE_STICKER = 1;
  public static final int TYPE_TEXT = 2;

  private int type;

  private String filePath;
  private String extraProperties = "";
  private float centerXRatio, centerYRatio;
  private float rotate;
  private float naturalRotate;
  private float widthRatio;
  private boolean isMirrored;
  private boolean isWidthRatioManual;
  /**
   * Boxed, so null means no border width has been set; hasBorderWidthRatio tests exactly that.
   */
  private Float borderWidthRatio = null;
  /**
   * Null means no border color has been chosen, as hasBorderColor reports.
   */
  private Integer borderColor = null;
  /**
   * Layer 5 is what the no-arg constructor leaves; both other constructors set the layer
   * explicitly.
   */
  private int layer = 5;
  private Crop crop = null;
  
  private String filterId = null;
  private String filteredPath = null;
  
  /**
   * Shared, not copied, by clone; equals compares it through ImageAreaOfInterest.equals.
   */
  private ImageAreaOfInterest prominentFace;
  
  /**
   * Stays null until setTags or addTag; hasTag treats null as having no tags.
   */
  private Set<String> tags = null;
  
  public Image() {
  }
  
  /** with all parameters */
  public Image(final int type, final String filePath, final float centerXRatio, final float centerYRatio, final float widthRatio,  boolean isWidthRatioManual, final float rotate, final int layer) {
    this.type = type;
    this.filePath = filePath;
    this.centerXRatio = sanitizeFloat(centerXRatio, 0.5f);
    this.centerYRatio = sanitizeFloat(centerYRatio, 0.5f);
    this.widthRatio = sanitizeFloat(widthRatio, 0.6f);
    this.isWidthRatioManual = isWidthRatioManual;
    this.rotate = sanitizeFloat(rotate, 0f);
    this.layer = layer;
   
  }

  /** default constructor with random parameters */
  public Image(final int type, final String filePath, final int layerZ) {
    this.type = type;
    this.filePath = filePath;
    this.centerXRatio = Interpolation.mapRange(1, (float)Math.random(), 0.2f, 0.8f);
    this.centerYRatio = Interpolation.mapRange(1, (float)Math.random(), 0.2f, 0.8f);
    this.widthRatio = Interpolation.mapRange(1, (float)Math.random(), 0.2f, 0.5f);
    this.rotate = Interpolation.mapRange(1, (float)Math.random(), -45f, 45f);

    this.layer = layerZ;
  }
  
  public void setProminentFace(ImageAreaOfInterest imageAreaOfInterest) {
    this.prominentFace = imageAreaOfInterest;
  }
  
  public ImageAreaOfInterest getProminentFace() {
    return prominentFace;
  }
  
  /**
   * Goes through the full constructor, so the float fields are sanitized again. The crop is cloned
   * and the tags go into a new HashSet, so the copy's crop and tags can change without affecting
   * this image.
   */
  public Image clone() {
    Image n = new Image(type, filePath, centerXRatio, centerYRatio, widthRatio, isWidthRatioManual, rotate, layer);
    n.isMirrored = isMirrored;
    n.borderWidthRatio = borderWidthRatio;
    n.borderColor = borderColor;
    n.extraProperties = extraProperties;
    if (crop != null) {
      n.crop = crop.clone();
    }
    n.filterId = filterId;
    n.filteredPath = filteredPath;
    n.naturalRotate = naturalRotate;
    n.tags = (tags != null) ? new HashSet<String>(tags) : null;
    n.prominentFace = prominentFace; // immutable
    return n;
  }
  
  public int getType() {
    return type;
  }
  
  public String getPath() {
    return filePath;
  }
  
  public void setPath(final String filePath) {
    this.filePath = filePath;
  }
  
  public String getFilterId() {
    return filterId;
  }
  
  public void setFilterId(final String filterId) {
    this.filterId = filterId;
  }
  
  public String getFilteredPath() {
    return filteredPath;
  }
  
  public Set<String> getTags() {
    return tags;
  }
  
  /**
   * The filtered file wins whenever one has been recorded; otherwise the source path is used.
   */
  public String getEffectivePath() {
    return filteredPath == null ? filePath : filteredPath;
  }
  
  public void setFilteredPath(String filteredPath) {
    this.filteredPath = filteredPath;
  }
  
  public void setTags(Set<String> tags) {
    this.tags = tags;
  }

  public int getLayer() {
    return layer;
  }
  
  public float getCenterXRatio() {
    return centerXRatio;
  }
  
  public float getCenterYRatio() {
    return centerYRatio;
  }
  
  public float getRotate() {
    return rotate;
  }

  public float getNaturalRotate() {
    return naturalRotate;
  }
  
  public float getWidthRatio() {
    return widthRatio;
  }
  
  public boolean isWidthRatioManual() {
    return isWidthRatioManual;
  }
  
  public String getExtraProperties() {
    return extraProperties;
  }

  public void setExtraProperties(final String extraProperties) {
    this.extraProperties = extraProperties;
  }

  public void setCenterXRatio(final float centerXRatio) {
    this.centerXRatio = sanitizeFloat(centerXRatio, 0.5f);
  }
  
  public void setCenterYRatio(final float centerYRatio) {
    this.centerYRatio = sanitizeFloat(centerYRatio, 0.5f);
  }

  /**
   * Java's % keeps the sign, so 370 becomes 10, 270 becomes -90, -370 becomes -10, and -180
   * becomes 180; the result always lies in (-180, 180].
   */
  public void setRotate(final float rotate) {
    this.rotate = sanitizeFloat(rotate, 0f);
    // normalize range to [-180 - 180]
    this.rotate   %= 360;
    if (this.rotate > 180) {
    	this.rotate -= 360;
    }
    else if (this.rotate <= -180) {
    	this.rotate += 360;
    }
  }

  public void setNaturalRotate(final float naturalRotate) {
    this.naturalRotate = sanitizeFloat(naturalRotate, 0f);
  }
  
  /**
   * Unlike the constructor, a NaN or infinite width falls back to 0.5 here; the flag records
   * whether the change came from the user.
   */
  public void setWidthRatio(final float widthRatio, boolean isUserInitiated) {
    this.widthRatio = sanitizeFloat(widthRatio, 0.5f);
    this.isWidthRatioManual = isUserInitiated;
  }
  
  public boolean isMirrored() {
    return isMirrored;
  }

  public void setMirrored(final boolean isMirrored) {
    this.isMirrored = isMirrored;
  }
  
  public Integer getBorderColor() {
    return borderColor;
  }
  
  public void setBorderColor(final Integer borderColor) {
    this.borderColor = borderColor;
  }

  public Float getBorderWidthRatio() {
    return borderWidthRatio;
  }
  
  public void setBorderWidthRatio(final Float borderWidthRatio) {
    this.borderWidthRatio = borderWidthRatio;
  }
  
  public boolean hasBorderWidthRatio() {
    return borderWidthRatio != null;
  }
  
  public boolean hasBorderColor() {
    return borderColor != null;
  }

  public Crop getCrop() {
    return crop;
  }

  public void setCrop(final Crop crop) {
    this.crop = crop;
  }

  public boolean hasCrop() {
    return crop != null;
  }

  /**
   * Floats are compared with ==, and sanitized values are never NaN. naturalRotate and
   * isWidthRatioManual are not part of the comparison; every other field is.
   */
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    
    Image that = (Image)o;
    
    return this.type == that.type                         &&
         StringUtils.equalsNullSafe(this.filePath, that.filePath) &&
         this.extraProperties.equals(that.extraProperties) &&
         this.centerXRatio == that.centerXRatio            &&
         this.centerYRatio == that.centerYRatio            &&
         this.rotate == that.rotate                        &&
         this.widthRatio == that.widthRatio                &&
         this.isMirrored == that.isMirrored                &&
         ((this.borderWidthRatio == null && that.borderWidthRatio == null) ||
             (this.borderWidthRatio != null && that.borderWidthRatio != null &&
              this.borderWidthRatio.equals(that.borderWidthRatio)))   &&
         ((this.borderColor == null && that.borderColor == null) ||
             (this.borderColor != null && that.borderColor != null &&
             this.borderColor.equals(that.borderColor)))               &&
         (this.layer == that.layer)  &&
         ((this.crop == null && that.crop == null) || (this.crop != null && that.crop != null && this.crop.equals(that.crop))) &&
         (StringUtils.equalsNullSafe(this.filterId, that.filterId)) &&
         (StringUtils.equalsNullSafe(this.filteredPath, that.filteredPath))&&
         ((this.prominentFace == null && that.prominentFace == null) || (this.prominentFace != null && that.prominentFace != null && this.prominentFace.equals(that.prominentFace)))&&
         ((this.tags == null && that.tags == null) || (this.tags != null && that.tags != null && this.tags.equals(that.tags)))
         
         ;
    
  }
  
  /**
   * Returns false when no tag set exists yet or when the query is null.
   */
  public boolean hasTag(final String tag) {
    if (tags == null || tag == null) {
      return false;
    }
    return tags.contains(tag);
  }
  
  /**
   * Creates the set on first use; adding a tag that is already present changes nothing.
   */
  public void addTag(final String tag) {
    if (tags == null) {
      tags = new HashSet<>();
    }
    
    tags.add(tag);
  }
  
  /**
   * Only NaN and the infinities are replaced; any finite value, even one outside 0 to 1, passes
   * through unchanged.
   */
  private static final float sanitizeFloat(final float f, final float defaultValue) {
    if (Float.isInfinite(f) || Float.isNaN(f)) {
      return defaultValue;
    }
    
    return f;
  }
}
