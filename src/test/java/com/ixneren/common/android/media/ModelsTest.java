/*
 * Covers the media and collage models. Crop parses a path string of command letters and numbers
 * into PathData segments and rejects a malformed number. Collage.clone copies its images, so edits
 * to the copy do not reach the original, and Image and Crop compare by value even without a path.
 * UndoStack keeps undo and redo histories, and AssetUri resolves drawable and raw names to
 * resource ids but gives 0 for an external file.
 */
package com.ixneren.common.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixneren.common.android.PathData;
import com.ixneren.common.android.collagemaker.model.Background;
import com.ixneren.common.android.collagemaker.model.Collage;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.Crop;
import com.ixneren.common.android.media.model.Image;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoStack;
import com.ixneren.common.ui.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
	@Test
	public void cropParsesItsPathIntoSegments() {
		// Each letter starts a segment and takes signed or decimal numbers: M and L take two, C
		// takes six and Q takes four.
		PathData path = new Crop("M10 20L30.5 -4C1 2 3 4 5 6Q1 2 3 4", 0, 0, 1, 0).getGeneralPath();
		assertEquals("[M 10 20, L 30.5 -4, C 1 2 3 4 5 6, Q 1 2 3 4]", path.segments.toString());
		// A Crop made with no path gives no PathData.
		assertNull(new Crop().getGeneralPath());
		try {
			// The parser reads 2- as one token and quotes it in the error message.
			new Crop("M1 2-L3 4", 0, 0, 1, 0).getGeneralPath();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Invalid value [2-]", e.getMessage());
		}
	}

	@Test
	public void collageCloneEqualsAndUndoStack() {
		Image image = new Image(Image.TYPE_PHOTO, "a.jpg", 0.5f, 0.5f, Float.NaN, false, 10, 1);
		image.setCrop(new Crop("M1 2", 0.5f, 0.5f, 2, 0));
		image.setProminentFace(new ImageAreaOfInterest(0, 0, 1, 1));
		image.addTag("face");
		assertEquals(0.6f, image.getWidthRatio(), 0);
		Collage collage = new Collage("3");
		collage.setBackground(new Background("rect1", "wood"));
		collage.addImageInHole(image);
		collage.setAreaShrinkFactor(0.3f);
		// The clone copies each image: the copy's image is a different object but equal in value.
		Collage copy = collage.clone();
		assertEquals(0.3f, copy.getAreaShrinkFactor(), 0);
		assertNotSame(image, copy.getImagesInHoles().get(0));
		assertEquals(image, copy.getImagesInHoles().get(0));
		assertEquals(collage.getBackground(), copy.getBackground());
		copy.getImagesInHoles().get(0).setRotate(270);
		// A rotation of 270 reads back as -90.
		assertEquals(-90f, copy.getImagesInHoles().get(0).getRotate(), 0);
		// Equality includes the rotation, so the edited copy no longer equals the original.
		assertFalse(image.equals(copy.getImagesInHoles().get(0)));
		// images and crops without a path compare too
		assertEquals(new Image(), new Image());
		assertFalse(new Image().equals(image));
		assertEquals(new Crop(), new Crop());
		assertFalse(new Crop().equals(image.getCrop()));

		UndoStack stack = new UndoStack();
		ImageState one = new ImageState("1", null), two = new ImageState("2", null);
		stack.saveState(one);
		stack.saveState(two);
		// After saving one and then two, undo returns one, the state before the latest.
		assertSame(one, stack.undo());
		ImageState three = new ImageState("3", "frame");
		// Saving after an undo returns a list holding two, which can no longer be redone. The next
		// undo gives one, and redo then gives three.
		assertEquals("[" + two + "]", stack.saveState(three).toString());
		assertSame(one, stack.undo());
		assertSame(three, stack.redo());
		assertTrue(stack.wasModified());
	}

	@Test
	public void assetUriFindsResourcesOfTheApp() {
		assertEquals(R.drawable.ant_splat, AssetUri.fromDrawable("ant_splat").getResourceId(RuntimeEnvironment.getApplication()));
		assertEquals(R.raw.kill1, AssetUri.fromString("raw://kill1").getResourceId(RuntimeEnvironment.getApplication()));
		// A path outside the app gives 0, the value used when there is no resource id.
		assertEquals(0, AssetUri.fromExternal("/sdcard/a.png").getResourceId(RuntimeEnvironment.getApplication()));
	}
}
