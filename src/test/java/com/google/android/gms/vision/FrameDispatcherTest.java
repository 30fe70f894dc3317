/*
 * Exercises the preview-frame path of CameraSource on a Robolectric camera. The camera's preview
 * callback a_2 passes each buffer to the runnable b stored in zzbaP, which runs on its own thread
 * and feeds a Detector one Frame at a time. Buffers are registered in zzbaQ with a ByteBuffer
 * wrapping the same array before the camera delivers them. A second test drives the picture
 * callback c and the shutter callback d.
 */
package com.google.android.gms.vision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FrameDispatcherTest {
	private final Camera camera = Camera.open();
	private final CameraSource source = new CameraSource();

	private byte[] buffer() {
		byte[] data = new byte[6];
		source.zzbaQ.put(data, ByteBuffer.wrap(data));
		return data;
	}

	// Frames reach the detector one at a time; a newer frame replaces an unprocessed one, every
	// buffer goes back to the camera (even when the detector throws), and a(false) ends the worker.
	@Test
	public void passesFramesOneAtATimeAndReturnsBuffers() throws Exception {
		source.zzbaF = camera;
		source.zzbaH = new Size(2, 2);
		final CountDownLatch entered = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final BlockingQueue<Frame> frames = new LinkedBlockingQueue<>();
		source.zzbaP = new b(source, new Detector<Object>() {
			@Override
			public void receiveFrame(Frame frame) {
				frames.add(frame);
				// Frame 1 holds the worker until release, so frames 2 and 3 arrive while it is
				// busy. It then throws, to show the worker keeps going after a detector failure.
				if (frame.id == 1) {
					entered.countDown();
					try {
						release.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						return;
					}
					throw new IllegalStateException("detector fails");
				}
			}
		});
		camera.setPreviewCallbackWithBuffer(new a_2(source));
		ShadowCamera shadow = shadowOf(camera);
		Thread worker = new Thread(source.zzbaP);
		worker.start();
		byte[] first = buffer(), second = buffer(), third = buffer();
		shadow.invokePreviewCallback(first);
		assertTrue(entered.await(5, TimeUnit.SECONDS));
		// Frame 2 is replaced by frame 3 before the worker is free, so it never reaches the
		// detector.
		shadow.invokePreviewCallback(second);
		shadow.invokePreviewCallback(third);
		release.countDown();
		// Discards frame 1; the next frame seen is 3, with id 3.
		frames.poll(5, TimeUnit.SECONDS);
		Frame next = frames.poll(5, TimeUnit.SECONDS);
		assertSame(third, next.data.array());
		assertEquals(3, next.id);
		// a(false) makes the worker leave its loop; join waits up to 5 s for that.
		source.zzbaP.a(false);
		worker.join(5000);
		assertFalse(worker.isAlive());
		assertTrue(frames.isEmpty());
		// Buffer return order: second when frame 3 replaced it, first after the detector threw,
		// third after it was processed.
		assertArrayEquals(new Object[] {second, first, third}, shadow.getAddedCallbackBuffers().toArray());
	}

	// c hands on the picture and restarts the preview while the camera is set; d hands on the shutter.
	@Test
	public void pictureRestartsPreviewAndShutterIsHandedOn() {
		final byte[][] picture = new byte[1][];
		final boolean[] shutter = new boolean[1];
		c pictureCallback = new c(source);
		pictureCallback.b = data -> picture[0] = data;
		d shutterCallback = new d(source);
		shutterCallback.b = () -> shutter[0] = true;
		// zzbaF is still null on this fresh source, so the picture is handed on but no preview is
		// started.
		pictureCallback.onPictureTaken(new byte[1], camera);
		assertFalse(shadowOf(camera).isPreviewing());
		source.zzbaF = camera;
		camera.takePicture(shutterCallback, null, pictureCallback);
		assertTrue(shutter[0]);
		assertEquals(0, picture[0].length);
		assertTrue(shadowOf(camera).isPreviewing());
	}
}
