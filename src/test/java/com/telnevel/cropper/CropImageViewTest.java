/*
 * Tests CropImageView against a 200x100 picture of three colour stripes, with the frame held to a
 * square ratio. One test checks the frame the view starts with. The other sends touch events
 * through touch() to drag the whole frame and then a corner, and reads each resulting crop with
 * getCroppedImage.
 */
package com.telnevel.cropper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {
	private CropImageView view;

	/** A 200x100 picture: columns 0-49 red, 50-149 green, 150-199 blue; a square frame. */
	@Before
	public void squareFrameOverStripes() {
		// The picture is filled green first, and then the outer 50 columns on each side are
		// painted over, so only columns 50-149 stay green.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 50; x++) {
				picture.setPixel(x, y, Color.RED);
				picture.setPixel(x + 150, y, Color.BLUE);
			}
		}
		view = new CropImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(picture);
		view.setFixedAspectRatio(true);
		view.setAspectRatio(1, 1);
	}

	/**
	 * Sends one single-pointer event at the current uptime, with down time 0 and no meta state.
	 * The event is recycled after dispatch because obtain takes it from a shared pool.
	 */
	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void fixedRatioFrameIsTheLargestCentredOne() {
		// On a 200x100 picture the height limits a square to 100x100, and centring puts it at
		// columns 50-149, so both side edges sample green.
		Bitmap cropped = view.getCroppedImage();
		assertEquals(100, cropped.getWidth());
		assertEquals(100, cropped.getHeight());
		assertEquals(Color.GREEN, cropped.getPixel(0, 50));
		assertEquals(Color.GREEN, cropped.getPixel(99, 50));
	}

	@Test
	public void frameIsDraggedWithinThePictureAndResizedAtItsRatio() {
		// shown at its own size
		view.layout(0, 0, 200, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		// Dragging 80 px left would move the frame to columns -30..69. The test expects it to stop
		// at the picture's edge at columns 0..99, so column 0 is red and column 99 is green.
		touch(MotionEvent.ACTION_MOVE, 20, 50);
		touch(MotionEvent.ACTION_UP, 20, 50);
		Bitmap cropped = view.getCroppedImage();
		assertEquals(100, cropped.getWidth());
		assertEquals(Color.RED, cropped.getPixel(0, 50));
		assertEquals(Color.GREEN, cropped.getPixel(99, 50));

		// the bottom-right corner, dragged to (40, 70), leaves a 40x40 square
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 40, 70);
		touch(MotionEvent.ACTION_UP, 40, 70);
		cropped = view.getCroppedImage();
		// The drag spans 40 wide and 70 tall, and the test expects the square to keep the smaller
		// span. The whole 40x40 crop then falls inside the red columns 0-49.
		assertEquals(40, cropped.getWidth());
		assertEquals(40, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(39, 39));
	}
}
