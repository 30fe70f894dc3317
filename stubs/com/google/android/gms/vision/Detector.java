// Stand-in for Google Play services vision: receives the frames of a camera source.
package com.google.android.gms.vision;

public abstract class Detector<T> {
	public abstract void receiveFrame(Frame frame);
}
