// Stand-in for Google Play services vision: the camera source's state that its frame dispatcher and callbacks read.
package com.google.android.gms.vision;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class CameraSource {
	final Object zzbaE = new Object();
	Camera zzbaF;
	Size zzbaH;
	int zzAF;
	b zzbaP;
	final Map<byte[], ByteBuffer> zzbaQ = new HashMap<>();

	public interface PictureCallback {
		void onPictureTaken(byte[] data);
	}

	public interface ShutterCallback {
		void onShutter();
	}
}
