package com.telnevel.photocollage.filmstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevel.editor.ImageRemake;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.vallanex.photocollage.Main_Load;
import com.vallanex.photocollage.Save_All_Fragment;
import com.vallanex.photocollage.WorkSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The film strip's jobs, from the home screen's film strip tile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.MediaBitmaps.class)
public class FilmStripJobsTest {
	private static final int[] FRAMES = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5,
			R.id.img6, R.id.img7, R.id.img8, R.id.img9 };

	private Film_Strip_Home_Activity strip;

	@Before
	public void openStrip() {
		Phone.setUp();
		strip = Phone.fromHome(R.id.strip, Film_Strip_Home_Activity.class).get();
	}

	private ImageView frame(int n) {
		return (ImageView) strip.findViewById(FRAMES[n - 1]);
	}

	/** Taps an empty frame and picks the picture in the gallery. */
	private void fill(int n, Uri picture) {
		frame(n).performClick();
		Intent pick = Phone.answer(strip, Activity.RESULT_OK, Phone.picked(picture));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
	}

	/** The colour at the middle of the left quarter of what the frame shows. */
	private static int leftColour(ImageView frame) {
		Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
	}

	private static void assertNear(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	/** Taps the shown control that reads the given word. */
	private void tap(int word) {
		View control = Phone.find(strip.findViewById(R.id.linearLayout1), strip.getString(word));
		assertTrue(control.isShown());
		control.performClick();
	}

	/** Save, and yes in the confirmation. */
	private void save() {
		tap(R.string.save);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	private void fillFirstThree() {
		Uri red = Phone.picture("red.jpg", 160, 120, Color.RED, Color.BLUE);
		for (int n = 1; n <= 3; n++) {
			fill(n, red);
		}
	}

	/** Each empty frame takes the picture picked in the gallery, also after frame 9 is filled. */
	@Test
	public void emptyFramesAreFilledFromTheGallery() {
		for (int i = 0; i < 6; i++) {
			tap(R.string.add_frame);
		}
		fill(9, Phone.picture("nine.jpg", 160, 120, Color.GREEN, Color.WHITE));
		Uri red = Phone.picture("red.jpg", 160, 120, Color.RED, Color.BLUE);
		for (int n = 1; n <= 8; n++) {
			fill(n, red);
			assertNear(Color.RED, leftColour(frame(n)));
		}
		assertNear(Color.GREEN, leftColour(frame(9)));
	}

	/** Edit sends the frame's photo to the editor; what the editor hands back fills that frame. */
	@Test
	public void editPutsTheEditedPhotoInItsFrame() {
		fill(2, Phone.picture("red.jpg", 160, 120, Color.RED, Color.BLUE));
		frame(2).performClick();
		tap(R.string.edit);
		ImageRemake editor = Phone.next(strip, ImageRemake.class);
		// the editor's tools show once its load task is done; 8 is its orientation tool
		for (int i = 0; i < 200 && editor.findViewById(8) == null; i++) {
			Phone.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		editor.findViewById(8).performClick();
		Phone.elapse(1000);
		editor.findViewById(R.id.rotate_right).performClick();
		editor.findViewById(R.id.pic_apply_layout).performClick();
		Phone.elapse(1000);
		assertTrue(editor.findViewById(R.id.pic_done_layout).isShown());
		editor.findViewById(R.id.pic_done_layout).performClick();
		assertTrue(editor.isFinishing());
		Intent request = Phone.answer(strip, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals(2, request.getIntExtra("image_n", 0));
		Bitmap shown = ((BitmapDrawable) frame(2).getDrawable()).getBitmap();
		assertTrue(shown.getHeight() > shown.getWidth());
		assertNear(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4));
		assertFalse(new File(shadowOf(editor).getResultIntent().getData().getPath()).exists());
	}

	/** Change picks another photo for a filled frame. */
	@Test
	public void changeReplacesTheFramesPhoto() {
		fill(1, Phone.picture("red.jpg", 160, 120, Color.RED, Color.BLUE));
		frame(1).performClick();
		tap(R.string.change);
		Phone.answer(strip, Activity.RESULT_OK, Phone.picked(Phone.picture("blue.jpg", 160, 120, Color.BLUE, Color.RED)));
		assertNear(Color.BLUE, leftColour(frame(1)));
		assertFalse(strip.findViewById(R.id.options).isShown());
	}

	/** Cancel closes a filled frame's options and leaves its photo. */
	@Test
	public void cancelClosesTheOptions() {
		fill(1, Phone.picture("red.jpg", 160, 120, Color.RED, Color.BLUE));
		Intent pick = shadowOf(strip).peekNextStartedActivity();
		frame(1).performClick();
		assertTrue(strip.findViewById(R.id.options).isShown());
		tap(R.string.cancel);
		assertFalse(strip.findViewById(R.id.options).isShown());
		assertSame(pick, shadowOf(strip).peekNextStartedActivity());
		assertNear(Color.RED, leftColour(frame(1)));
	}

	/** Frames are added up to nine; removing hides them again, and the first three stay. */
	@Test
	public void framesAreAddedUpToNineAndRemoved() {
		for (int n = 4; n <= 9; n++) {
			tap(R.string.add_frame);
			assertTrue(frame(n).isShown());
			assertEquals(strip.getString(R.string.addmore_frames), ShadowToast.getTextOfLatestToast());
		}
		tap(R.string.add_frame);
		assertEquals(strip.getString(R.string.dont_addmore_frames), ShadowToast.getTextOfLatestToast());
		for (int n = 9; n >= 4; n--) {
			tap(R.string.remove_frame);
			assertEquals(strip.getString(R.string.fram_remove), ShadowToast.getTextOfLatestToast());
			// the last frame added goes
			assertFalse(frame(n).isShown());
			assertTrue(frame(n - 1).isShown());
		}
		for (int n = 1; n <= 9; n++) {
			assertEquals(n <= 3, frame(n).isShown());
		}
		tap(R.string.remove_frame);
		assertEquals(strip.getString(R.string.cant_remove), ShadowToast.getTextOfLatestToast());
		assertTrue(frame(3).isShown());
	}

	/** The toggle turns the strip horizontal with tall frames, then vertical with wide ones. */
	@Test
	public void orientationSwitchesBetweenTheStrips() {
		LinearLayout layout = (LinearLayout) strip.findViewById(R.id.layout);
		TextView word = (TextView) strip.findViewById(R.id.orient_txt);
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		strip.findViewById(R.id.orientation).performClick();
		Phone.idle();
		assertEquals(LinearLayout.HORIZONTAL, layout.getOrientation());
		assertEquals(strip.getString(R.string.orientation_high), word.getText().toString());
		assertEquals(275, frame(1).getWidth());
		assertEquals(400, frame(1).getHeight());
		strip.findViewById(R.id.orientation).performClick();
		Phone.idle();
		assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
		assertEquals(strip.getString(R.string.orientation_wide), word.getText().toString());
		assertEquals(400, frame(1).getWidth());
		assertEquals(300, frame(1).getHeight());
	}

	/**
	 * With every shown frame filled, Save writes the whole strip as a JPEG, each frame's colour
	 * across its full width, and shows the save screen; vertical (wider than the screen) and
	 * horizontal alike.
	 */
	@Test
	public void saveWritesTheWholeStripAndShowsTheSaveScreen() {
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
				Color.BLACK, Color.rgb(255, 128, 0), Color.rgb(128, 0, 255) };
		for (int n = 4; n <= 9; n++) {
			tap(R.string.add_frame);
		}
		for (int n = 1; n <= 9; n++) {
			fill(n, Phone.picture(n + ".jpg", 160, 120, colours[n - 1], colours[n - 1]));
		}
		View layout = strip.findViewById(R.id.layout);
		for (int turn = 0; turn < 2; turn++) {
			save();
			File file = Phone.savedPicture("Film Strip", "F");
			Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
			assertEquals(layout.getWidth(), jpeg.getWidth());
			assertEquals(layout.getHeight(), jpeg.getHeight());
			for (int n = 1; n <= 9; n++) {
				int y = frame(n).getTop() + frame(n).getHeight() / 2;
				assertNear(colours[n - 1], jpeg.getPixel(frame(n).getLeft() + 10, y));
				assertNear(colours[n - 1], jpeg.getPixel(frame(n).getRight() - 10, y));
			}
			assertTrue(WorkSpace.currentView instanceof Save_All_Fragment);
			assertTrue(strip.findViewById(R.id.fragment_continer).isShown());
			assertFalse(strip.findViewById(R.id.linearLayout1).isShown());
			Phone.assertWordsRead(strip.findViewById(R.id.fragment_continer));

			strip.onBackPressed();
			assertTrue(file.delete());
			strip.findViewById(R.id.orientation).performClick();
			Phone.idle();
		}
	}

	/** A shown frame left empty stops the save with the add_image toast. */
	@Test
	public void saveWithAnEmptyFrameWritesNothing() {
		fillFirstThree();
		// frame 4 stays, empty, once frame 5 is removed again
		tap(R.string.add_frame);
		tap(R.string.add_frame);
		tap(R.string.remove_frame);
		save();
		assertEquals(strip.getString(R.string.add_image), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Phone.saved("Film Strip").length);
		assertNull(WorkSpace.currentView);
	}

	/** Back closes the save screen, then leaves the strip for the home screen. */
	@Test
	public void backClosesTheSaveScreenThenGoesHome() {
		fillFirstThree();
		save();
		strip.onBackPressed();
		assertNull(WorkSpace.currentView);
		assertTrue(strip.findViewById(R.id.linearLayout1).isShown());
		assertFalse(strip.findViewById(R.id.fragment_continer).isShown());
		strip.onBackPressed();
		assertTrue(strip.isFinishing());
		Main_Load home = Phone.next(strip, Main_Load.class);
		assertEquals("Backpress", home.getIntent().getStringExtra("backpress"));
	}

	/**
	 * A pick the gallery has no file for, or whose file is no picture, is refused as an invalid
	 * image, and the frame stays empty.
	 */
	@Test
	public void aPickWithNoPictureLeavesTheFrameEmpty() throws Exception {
		frame(1).performClick();
		Phone.answer(strip, Activity.RESULT_OK, Phone.picked(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
		assertEquals(strip.getString(R.string.invalid_img), ShadowToast.getTextOfLatestToast());
		assertNull(frame(1).getDrawable());
		Uri broken = Phone.picture("broken.jpg", 40, 30, Color.RED, Color.BLUE);
		Files.write(Phone.file(broken).toPath(), "not a picture".getBytes());
		ShadowToast.reset();
		fill(1, broken);
		assertEquals(strip.getString(R.string.invalid_img), ShadowToast.getTextOfLatestToast());
		assertNull(frame(1).getDrawable());
	}
}
