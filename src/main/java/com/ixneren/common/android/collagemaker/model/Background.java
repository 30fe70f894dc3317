/*
 * Holds a collage background: a shape id, a fill color, and optionally a texture id or an image,
 * plus a frame id. The color, texture and image setters clear each other, so they never leave a
 * texture and an image both set. setColor clears both of them, while setTexture and setImage keep
 * the color. clone and equals cover all five fields.
 */
package com.ixneren.common.android.collagemaker.model;

import com.ixneren.common.android.Proguard;
import com.ixneren.common.android.media.model.Image;

/**
 * can contain a color or a texture path. if texture path is set, this is the background
 */
public class Background implements Proguard.Keep {
	public static final int STARTDARD_UNITS_WIDTH = 512;
	private String shapeId;
	private int color;
	private String textureId = null;
	private Image image = null;
	private String frameId = null;

	public Background() {
		shapeId = "rect1";
		color = 0xffc0c0c0;
	}

	public Background(String shapeId, int color) {
		this.shapeId = shapeId;
		this.color = color;
	}

	/**
	 * The color stays at its int default of 0 here, so only textureId chooses the fill.
	 */
	public Background(String shapeId, String textureId) {
		this.shapeId = shapeId;
		this.textureId = textureId;
	}

	public int getColor() {
		return color;
	}

	public String getTextureId() {
		return textureId;
	}

	public String getShapeId() {
		return shapeId;
	}

	public Image getImage() {
		return image;
	}

	public void setColor(int color) {
		this.color = color;
		this.textureId = null;
		this.image = null;
	}

	public void setTexture(String textureId) {
		this.textureId = textureId;
		this.image = null;
	}

	public void setImage(Image image) {
		this.image = image;
		this.textureId = null;
	}

	public void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	public String getFrameId() {
		return frameId;
	}

	@Override
	public Background clone() {
		Background r = new Background(this.shapeId, this.color);

		r.textureId = this.textureId;
		r.frameId = this.frameId;
		// The clone shares this same Image reference rather than cloning it, unlike the image
		// lists in Collage.clone.
		r.image = this.image;

		return r;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		Background oth = (Background) other;

		// Optional fields count as equal when both are null; shapeId is compared with equals
		// directly, so it must be non-null on this side.
		return shapeId.equals(oth.shapeId) && (color == oth.color)
				&& ((frameId == null && oth.frameId == null) 
					|| (frameId != null && frameId.equals(oth.frameId)))
				&& ((image == null && oth.image == null) 
					|| (image != null && image.equals(oth.image)))
				&& ((textureId == null && oth.textureId == null)
					|| (textureId != null && textureId.equals(oth.textureId)));
	}
}
