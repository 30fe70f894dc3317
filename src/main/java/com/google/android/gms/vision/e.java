/*
 * Pairs a preview size a with a picture size b, copying width and height from the camera's
 * Camera.Size values.
 */
package com.google.android.gms.vision;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

final class e
{
  Size a;
  Size b;
  
  public e(Camera.Size previewSize, Camera.Size pictureSize)
  {
    this.a = new Size(previewSize.width, previewSize.height);
    this.b = new Size(pictureSize.width, pictureSize.height);
  }
}
