/*
 * Forwards a taken picture's bytes to the optional CameraSource.PictureCallback b, then restarts
 * the preview under CameraSource's zzbaE lock if the camera zzbaF is still set.
 */
package com.google.android.gms.vision;

import android.hardware.Camera;

final class c
  implements Camera.PictureCallback
{
  CameraSource.PictureCallback b;
  final CameraSource a;
  
  c(CameraSource cameraSource)
  {
    a = cameraSource;
  }
  
  @Override
  public final void onPictureTaken(byte[] data, Camera camera)
  {
    if (b != null) {
      b.onPictureTaken(data);
    }
    // Taking a picture stops the preview, so start it again.
    synchronized (a.zzbaE)
    {
      if (a.zzbaF != null) {
        a.zzbaF.startPreview();
      }
      return;
    }
  }
}
