/*
 * Describes one collage: a layout id, a background, images placed into layout holes, freely
 * floating images, margin, shrink and border settings, and optional sound and animation ids plus a
 * from-template flag. The getters for the two image lists return the live lists, so callers share
 * them with the add, remove and clear methods. Two setters clamp their input. clone builds an
 * independent copy by cloning the background and every image.
 */
package com.ixneren.common.android.collagemaker.model;

import com.ixneren.common.android.Proguard;
import com.ixneren.common.android.media.model.Image;

import java.util.ArrayList;
import java.util.List;

public class Collage implements Proguard.Keep {
	private Background background = new Background();
	private List<Image> imagesInHoles = new ArrayList<Image>();
	private List<Image> floatingImages = new ArrayList<Image>();
	private float marginFactor = 0.0F;
	private float areaShrinkFactor = 0.0F;
	private int borderColor = 0xffffffff;
	private float borderWidthRatio = 0.015F;
	
	/**
	 * This is the layout id used when the no-argument constructor is called.
	 */
	private String layoutId ="0";

	private String soundId;
	private boolean fromTemplate;
	private String animationId;

	public Collage() {
	}

	public Collage(String layoutId) {
		this.layoutId = layoutId;
	}

	public Background getBackground() {
		return background;
	}

	public void setLayoutId(String layout) {
		this.layoutId = layout;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public List<Image> getImagesInHoles() {
		return imagesInHoles;
	}

	public void clearImagesInHoles() {
		imagesInHoles.clear();
	}
	
	public void addImageInHole(Image i) {
		imagesInHoles.add(i);
	}
	
	public void removeImageInHole(Image i) {
		// List.remove removes only the first element equal to i, and does nothing if none matches.
		imagesInHoles.remove(i);
	}
	
	public List<Image> getFloatingImages() {
		return floatingImages;
	}

	public void clearFloatingImages() {
		floatingImages.clear();
	}
	
	public void addFloatingImage(Image i) {
		floatingImages.add(i);
	}

	public String getLayoutId() {
		return layoutId;
	}
	
	public void setMarginFactor(float f) {
		// The value is clamped to 0..1, so 1.4 stores 1.0 and -0.2 stores 0.0.
		f = Math.min(1.0F, Math.max(0.0F, f));
		this.marginFactor = f;
	}
	
	public float getMarginFactor() {
		return marginFactor;
	}
	
	public void setAreaShrinkFactor(float f) {
		// The value is clamped to 0..0.5, so 0.7 stores 0.5.
		f = Math.min(0.5F, Math.max(0.0F, f));
		this.areaShrinkFactor = f;
	}
	
	public float getAreaShrinkFactor() {
		return areaShrinkFactor;
	}
	
	public int getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	public float getBorderWidthRatio() {
		return borderWidthRatio;
	}
	
	/**
	 * Unlike the margin and shrink factors, this value is stored without clamping.
	 */
	public void setBorderWidthRatio(float borderWidthRatio) {
		this.borderWidthRatio = borderWidthRatio;
	}

	public String getSoundId() {
		return soundId;
	}
	
	public void setSoundId(String soundId) {
		this.soundId = soundId;
	}
	
	public boolean isFromTemplate() {
		return fromTemplate;
	}
	
	public void setFromTemplate(boolean isFromTemplate) {
		this.fromTemplate = isFromTemplate;
	}
	
	public String getAnimationId() {
		return animationId;
	}
	
	public void setAnimationId(String animationId) {
		this.animationId = animationId;
	}
	
	@Override
	public Collage clone() {
		Collage c = new Collage(layoutId);
		c.background = background.clone();
		c.borderColor = borderColor;
		c.borderWidthRatio = borderWidthRatio;
		
		// Each image is cloned, so edits to the copy's images leave this collage's images
		// untouched.
		for (Image i : imagesInHoles) {
			Image ci = i.clone();
			c.imagesInHoles.add(ci);
		}
		
		for (Image i : floatingImages) {
			Image ci = i.clone();
			c.floatingImages.add(ci);
		}
				
		c.marginFactor = marginFactor;
		c.areaShrinkFactor = areaShrinkFactor;
		c.soundId = soundId;
		c.animationId = animationId;
		c.fromTemplate = fromTemplate;
		return c;
	}

}
