/*
 * Runs the detection loop for CameraSource. The preview callback stores the latest buffer in f
 * under lock c. run() takes that buffer and builds an NV21 Frame with id e, timestamp d and the
 * source's rotation. It passes the frame to Detector a and then returns the buffer to the camera.
 * a(false) stops the loop.
 */
package com.google.android.gms.vision;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;

final class b
  implements Runnable
{
  final CameraSource h;
  Detector<?> a;
  final Object c;
  long b;
  long d;
  ByteBuffer f;
  int e;
  /**
   * Running flag, guarded by c and changed only through a(boolean), which also wakes a waiting
   * run().
   */
  private boolean i;
  
  b(CameraSource cameraSource, Detector detector)
  {
    h = cameraSource;
    b = SystemClock.elapsedRealtime();
    c = new Object();
    i = true;
    e = 0;
    a = detector;
  }
  
  final void a(boolean running)
  {
    synchronized (c)
    {
      i = running;
      c.notifyAll();
      return;
    }
  }
  
  // Waits for the next preview buffer, passes it to the detector and returns it to the camera.
  @Override
  public final void run()
  {
    while (true)
    {
      Frame frame;
      ByteBuffer buffer;
      synchronized (c)
      {
        if (i && f == null)
        {
          try
          {
            c.wait();
          }
          catch (InterruptedException ex)
          {
            // An interrupt while waiting ends the loop.
            return;
          }
        }
        if (!i) {
          return;
        }
        frame = new Frame.Builder().setImageData(f, h.zzbaH.getWidth(), h.zzbaH.getHeight(), ImageFormat.NV21).setId(e).setTimestampMillis(d).setRotation(h.zzAF).build();
        buffer = f;
        f = null;
      }
      // The detector runs outside the lock so new preview frames can be stored meanwhile; the
      // finally block returns the buffer even if the detector throws.
      try
      {
        a.receiveFrame(frame);
      }
      catch (Throwable ex)
      {
        Log.e("CameraSource", "Exception thrown from receiver.", ex);
      }
      finally
      {
        h.zzbaF.addCallbackBuffer(buffer.array());
      }
    }
  }
}
