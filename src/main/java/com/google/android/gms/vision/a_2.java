/*
 * Receives camera preview frames and stores each one in CameraSource's frame dispatcher under its
 * lock, then wakes the detection thread.
 */
package com.google.android.gms.vision;

import android.hardware.Camera;
import android.os.SystemClock;

final class a_2
  implements Camera.PreviewCallback
{
  final CameraSource a;
  
  a_2(CameraSource cameraSource)
  {
    a = cameraSource;
  }
  
  @Override
  public final void onPreviewFrame(byte[] data, Camera camera)
  {
    b dispatcher = a.zzbaP;
    synchronized (dispatcher.c)
    {
      // Hand the unprocessed buffer back to the camera before taking the new one.
      if (dispatcher.f != null)
      {
        camera.addCallbackBuffer(dispatcher.f.array());
        dispatcher.f = null;
      }
      // d is the time elapsed since the dispatcher's b was recorded; for example, b at 1000 ms and
      // this frame at 1250 ms gives 250.
      dispatcher.d = (SystemClock.elapsedRealtime() - dispatcher.b);
      dispatcher.e += 1;
      dispatcher.f = dispatcher.h.zzbaQ.get(data);
      dispatcher.c.notifyAll();
      return;
    }
  }
}
