// Stand-in for Google Play services vision: an image with the metadata its builder is given.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
	ByteBuffer data;
	int width;
	int height;
	int format;
	int id;
	long timestampMillis;
	int rotation;

	public static class Builder {
		private final Frame frame = new Frame();

		public Builder setImageData(ByteBuffer data, int width, int height, int format) {
			frame.data = data;
			frame.width = width;
			frame.height = height;
			frame.format = format;
			return this;
		}

		public Builder setId(int id) {
			frame.id = id;
			return this;
		}

		public Builder setTimestampMillis(long timestampMillis) {
			frame.timestampMillis = timestampMillis;
			return this;
		}

		public Builder setRotation(int rotation) {
			frame.rotation = rotation;
			return this;
		}

		/**
		 * This stub builds even without image data, whereas the real builder throws
		 * IllegalStateException.
		 */
		public Frame build() {
			return frame;
		}
	}
}
