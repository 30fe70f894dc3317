/*
 * Undo state holding a bitmap id and a frame id, stamped with the creation time in milliseconds.
 * The no-argument constructor leaves both ids null and the timestamp zero.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.android.Proguard;

public class ImageState  implements UndoState, Proguard.Keep {
	protected String bitmapId;
	protected String frameId;
	protected long timestamp;

	public ImageState() {
	}
	
	public ImageState(String bitmapId, String frameId) {
		this.bitmapId = bitmapId;
		this.frameId = frameId;
		timestamp = System.currentTimeMillis();
	}
	
	public String getBitmapId() {
		return bitmapId;
	}
	
	public String getFrameId() {
		return frameId;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
