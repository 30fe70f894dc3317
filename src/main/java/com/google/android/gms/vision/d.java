/*
 * Forwards the camera's shutter event to the optional CameraSource.ShutterCallback b; nothing
 * happens while b is null.
 */
package com.google.android.gms.vision;

import android.hardware.Camera;

final class d
  implements Camera.ShutterCallback
{
  CameraSource.ShutterCallback b;
  final CameraSource a;
  
  d(CameraSource cameraSource)
  {
    a = cameraSource;
  }
  
  @Override
  public final void onShutter()
  {
    if (b != null) {
      b.onShutter();
    }
  }
}
