/*
 * Drives the photo editors and Crop as whole activities under Robolectric, each launched with the
 * intent extras its caller uses. The helpers wait on the load and the preview tasks by polling,
 * open tools by clicking strip views, and read the private fields pic_result, mFilter and
 * borderwidth through reflection. Most jobs run once on the embedded ImageRemake and once on
 * ImageRemake_GalleryMode, or on both stand-alone editors. The tests check three things: a preview
 * is shown without touching pic_result, Apply makes the preview the kept picture, and Done, Save
 * and Share write that picture out.
 */
package com.telnevel.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevel.cropper.CropImageView;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.vallanex.photocollage.Activity_Save_All;
import com.vallanex.photocollage.Crop;
import com.vallanex.photocollage.Main_Share_Acitivity;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

/**
 * The photo editor (ImageRemake, embedded as the collage, scrapbook and film strip start it or
 * stand-alone as the photo editor screen starts it; ImageRemake_GalleryMode as the gallery grid
 * starts it) and Crop, as the collage's and scrapbook's cell pad start it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
	/**
	 * Passed as the tool_title extra. The tests below find tools by the view ids 1, 2, 7, 8, 9, 10
	 * and 11 in the strip, not by these titles.
	 */
	private static final String[] TOOLS = { "EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS", "RETOUCH",
			"BORDER", "CROP", "ORIENTATION" };
	/** Long enough for the editors' animations that change what is shown (the flip takes 500 ms). */
	private static final int ANIMATION = 550;

	/**
	 * Each test starts from Phone.setUp, since every helper below reaches the app through Phone's
	 * context and files.
	 */
	@Before
	public void setUp() {
		Phone.setUp();
	}

	// ---------------------------------------------------------------- the editors as started

	private static int screenWidth() {
		// Every launch passes this display width in pixels as the picresolution extra.
		return Phone.context().getResources().getDisplayMetrics().widthPixels;
	}

	/** The editor as the collage, scrapbook and film strip start it for cell n (-1: the sticker). */
	private static ImageRemake embedded(File picture, int n) {
		// setup() takes the activity through create, start and resume. loaded() then waits for the
		// picture, which loads after that.
		Intent intent = new Intent(Phone.context(), ImageRemake.class).setData(Uri.fromFile(picture));
		intent.putExtra("picresolution", screenWidth());
		intent.putExtra("tool_title", TOOLS);
		intent.putExtra("image_n", n);
		return loaded(Robolectric.buildActivity(ImageRemake.class, intent).setup().get());
	}

	/** A stand-alone editor, as the photo editor screen (ImageRemake) or its grid (the other) starts it. */
	private static <T extends Activity> T standAlone(Class<T> editor, File picture) {
		Intent intent = new Intent(Phone.context(), editor).setData(Uri.fromFile(picture));
		intent.putExtra("picresolution", screenWidth());
		intent.putExtra("tool_title", TOOLS);
		// The stand-alone launch differs from embedded() only by this uuu extra in place of
		// image_n.
		intent.putExtra("uuu", -1000);
		return loaded(Robolectric.buildActivity(editor, intent).setup().get());
	}

	/** Crop as the collage's and scrapbook's cell pad start it for cell n. */
	private static Crop crop(File picture, int n) {
		// Crop gets no tool_title extra, unlike both editor launches.
		Intent intent = new Intent(Phone.context(), Crop.class).setData(Uri.fromFile(picture));
		intent.putExtra("picresolution", screenWidth());
		intent.putExtra("image_n", n);
		return loaded(Robolectric.buildActivity(Crop.class, intent).setup().get());
	}

	/** Waits for the load task: the picture shown and the tool strip built. */
	private static <T extends Activity> T loaded(T editor) {
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.btn_gallery);
		// Polls up to 500 times at 10 ms each, about five seconds, until the tool strip has
		// children. A screen that finishes stops the wait early, and the assert below then fails
		// with its message.
		for (int i = 0; i < 500 && strip.getChildCount() == 0 && !editor.isFinishing(); i++) {
			sleep(10);
			Phone.idle();
		}
		assertTrue("the picture did not load", strip.getChildCount() > 0);
		return editor;
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure rather than a silently shortened wait.
			throw new AssertionError(e);
		}
	}

	/** The picture the test makes, as the caller's file: 40x30, blue with a red top-left quarter. */
	private static File cornerPicture() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(bitmap);
		// The clip limits drawColor to the 20x15 top-left quarter, so redCorner reads this picture
		// as 0.
		canvas.clipRect(0, 0, 20, 15);
		canvas.drawColor(Color.RED);
		return Phone.file(Phone.picture("corner.jpg", bitmap));
	}

	private static File halves() {
		return Phone.file(Phone.picture("halves.jpg", 40, 30, Color.RED, Color.BLUE));
	}

	// ---------------------------------------------------------------- what the user does and sees

	private static <T> T field(Object editor, String name) {
		// The field is read by name at run time, so renaming it in the editors breaks these tests
		// only when they run.
		return ReflectionHelpers.getField(editor, name);
	}

	private static Bitmap result(Activity editor) {
		// The tests treat pic_result as the kept picture: a preview never replaces it, and Apply
		// makes it the same object as the one shown.
		return field(editor, "pic_result");
	}

	/** The picture on screen. */
	private static Bitmap shown(Activity editor) {
		ImageView view = (ImageView) editor.findViewById(R.id.iv_imagemaker);
		// The cast assumes the image view holds a BitmapDrawable; any other drawable throws
		// ClassCastException here.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Taps a tool in the strip and lets its gallery come in. */
	private static void open(Activity editor, int tool) {
		// The number is a view id looked up inside the tool strip, so each tool must be a view
		// with that id in btn_gallery.
		editor.findViewById(R.id.btn_gallery).findViewById(tool).performClick();
		Phone.elapse(ANIMATION);
	}

	private static View choice(Activity editor, int gallery, int i) {
		// Each gallery entry is a ViewGroup, and the clickable choice is its first child.
		ViewGroup item = (ViewGroup) ((ViewGroup) editor.findViewById(gallery)).getChildAt(i);
		return item.getChildAt(0);
	}

	private static void click(Activity editor, int id) {
		// Unlike animate(), this waits no fixed time. It is used for rotations and buttons whose
		// effect shows at once.
		editor.findViewById(id).performClick();
		Phone.idle();
	}

	/** Taps Save or Share; ImageRemake asks first, and the user says yes. */
	private static void saveOrShare(Activity editor, int id) {
		click(editor, id);
		// The test expects only ImageRemake to confirm, while the grid editor saves or shares on
		// the first tap.
		if (editor instanceof ImageRemake) {
			press(alert(), DialogInterface.BUTTON_POSITIVE);
		}
	}

	/** Clicks and lets the animation it starts run: Apply, the flips. */
	private static void animate(Activity editor, int id) {
		// Waits ANIMATION ms after the click, so the flips and Apply have finished changing the
		// screen before anything is checked.
		editor.findViewById(id).performClick();
		Phone.elapse(ANIMATION);
	}

	private static boolean visible(Activity editor, int id) {
		return editor.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String title(Activity editor) {
		return ((TextView) editor.findViewById(R.id.pic_txteditor)).getText().toString();
	}

	/** The phone's back key, pressed and released on the screen. */
	private static void back(Activity editor) {
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Activity acts on the back key when a tracked press is released, so both the down and the
		// up event are needed.
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Phone.elapse(ANIMATION);
	}

	/** Taps a gallery's entry and waits for the preview its task renders. */
	private static void pick(Activity editor, int gallery, int i) {
		Bitmap before = shown(editor);
		choice(editor, gallery, i).performClick();
		// Compares by identity: it waits, up to about five seconds, until the view shows a
		// different Bitmap object. The asserts then require that preview to be neither the old
		// picture nor pic_result.
		for (int n = 0; n < 500 && shown(editor) == before; n++) {
			sleep(10);
			Phone.idle();
		}
		assertNotSame(before, shown(editor));
		assertNotSame(result(editor), shown(editor));
	}

	private static boolean red(int color) {
		// The loose thresholds allow for JPEG compression and scaling blending the colours. Pure
		// red passes, and so does red shifted by a few levels.
		return Color.red(color) > 180 && Color.blue(color) < 80;
	}

	private static boolean blue(int color) {
		return Color.blue(color) > 180 && Color.red(color) < 80;
	}

	/** Which corner of the picture is red: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
	private static int redCorner(Bitmap picture) {
		// Samples two pixels in from each edge to keep clear of blended border pixels. For a
		// 40-wide picture, w is 37.
		int w = picture.getWidth() - 3;
		int h = picture.getHeight() - 3;
		int[] corners = { picture.getPixel(2, 2), picture.getPixel(w, 2), picture.getPixel(w, h), picture.getPixel(2, h) };
		int found = -1;
		// Exactly one corner may be red and all others must be blue. If none is red, -1 is
		// returned. For example, cornerPicture turned right puts its red quarter at the top right,
		// giving 1.
		for (int i = 0; i < 4; i++) {
			if (red(corners[i])) {
				assertEquals("one red corner", -1, found);
				found = i;
			} else {
				assertTrue(blue(corners[i]));
			}
		}
		return found;
	}

	private static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert may be an earlier one, so it must also still be showing. A dismissed
		// dialog fails here.
		assertNotNull("no dialog", dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		// Clicking the dialog's own button runs its listener just as a user's tap would, and idle
		// lets what it starts proceed.
		dialog.getButton(button).performClick();
		Phone.idle();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void filterGalleriesPreviewTheChosenFilterAtTheBarsStrengthAndApplyKeepsIt() {
		// Each gallery is checked on cell 2's embedded editor and on the grid editor.
		Activity[] editors = { embedded(halves(), 2), standAlone(ImageRemake_GalleryMode.class, halves()) };
		// tool, its gallery, thumbnails; an entry with the strength bar and its filter; one without
		Object[][] galleries = {
				{ 1, R.id.effect_gallery, 14, 3, GPUImageSepiaFilter.class, 0, GPUImageGrayscaleFilter.class },
				{ 9, R.id.adjustment_gallery, 5, 0, GPUImageContrastFilter.class, -1, null },
				{ 10, R.id.specialeffects_gallery, 10, 0, GPUImageSwirlFilter.class, 4, GPUImageSmoothToonFilter.class },
				{ 11, R.id.retouch_gallery, 4, 2, GPUImageOpacityFilter.class, 0, GPUImageBilateralFilter.class } };
		for (Activity editor : editors) {
			// Each row holds: the tool id, the gallery id, the entry count, the index of an entry
			// that uses the bar and its filter class, and the index of an entry without the bar
			// (-1 for none) and its filter class.
			for (Object[] g : galleries) {
				int gallery = (Integer) g[1];
				open(editor, (Integer) g[0]);
				assertTrue(visible(editor, gallery));
				assertFalse(visible(editor, R.id.btn_gallery));
				assertEquals(g[2], ((ViewGroup) editor.findViewById(gallery)).getChildCount());
				// The adjustments row has -1, so every adjustment entry there is taken to use the
				// bar, and no bar-less pick is made.
				if ((Integer) g[5] >= 0) {
					pick(editor, gallery, (Integer) g[5]);
					// assertSame on the Class requires that exact filter class, not a subclass.
					assertSame(g[6], field(editor, "mFilter").getClass());
					assertFalse(visible(editor, R.id.seekbarlayout));
				}
				pick(editor, gallery, (Integer) g[3]);
				GPUImageFilter filter = field(editor, "mFilter");
				assertSame(g[4], filter.getClass());
				assertTrue(visible(editor, R.id.seekbarlayout));
				if (filter instanceof GPUImageContrastFilter) {
					// the bar sets the strength: 0..100 is contrast 0..2
					SeekBar bar = (SeekBar) editor.findViewById(R.id.pic_seekbar);
					// Tapping at three quarters of the bar's width gives a progress of about 75.
					// Padding moves it, hence the 60-90 window. The contrast is then 2 × progress
					// / 100, for example 1.5 at 75.
					Phone.tap(bar, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
					assertTrue(bar.getProgress() > 60 && bar.getProgress() < 90);
					float contrast = ReflectionHelpers.getField(filter, "mContrast");
					assertEquals(2.0f * bar.getProgress() / 100, contrast, 0.001f);
				}
				// Apply must swap in a new pic_result, show it, close the gallery and bring the
				// tool strip back.
				Bitmap before = result(editor);
				animate(editor, R.id.pic_apply_layout);
				assertNotSame(before, result(editor));
				assertSame(result(editor), shown(editor));
				assertFalse(visible(editor, gallery));
				assertTrue(visible(editor, R.id.btn_gallery));
			}
		}
	}

	@Test
	public void aFilterThatRunsOutOfMemoryOnApplyLeavesThePictureAsItWas() {
		Activity[] editors = { embedded(halves(), 2), standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			// the phone runs out of memory rendering the whole picture
			ReflectionHelpers.setField(editor, "mGPUImage", new GPUImage(editor) {
				@Override
				public Bitmap getBitmapWithFilterApplied() {
					throw new OutOfMemoryError();
				}
			});
			Bitmap before = result(editor);
			open(editor, 1);
			pick(editor, R.id.effect_gallery, 0);
			animate(editor, R.id.pic_apply_layout);
			// After the failed Apply, the kept picture must be the same object, not recycled and
			// back on screen in place of the failed preview.
			assertSame(before, result(editor));
			assertFalse(before.isRecycled());
			assertSame(before, shown(editor));
		}
	}

	@Test
	public void borderTakesTheColourPickedAndTheWidthSet() {
		Activity[] editors = { embedded(halves(), 2), standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			// Opening the border tool previews a white border narrower than 12 px on the shown
			// picture.
			open(editor, 7);
			assertEquals(Color.WHITE, shown(editor).getPixel(3, 100));
			assertTrue(red(shown(editor).getPixel(12, 100)));
			// the colour: the bottom of the picker's square is black
			choice(editor, R.id.border_gallery, 0).performClick();
			AlertDialog picker = alert();
			View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
			// The tap lands on the square's bottom row, one pixel above its edge, so that it stays
			// inside the view.
			Phone.tap(square, square.getWidth() / 2, square.getHeight() - 1);
			press(picker, DialogInterface.BUTTON_POSITIVE);
			assertEquals(Color.BLACK, shown(editor).getPixel(3, 100));
			// Once the colour is picked, the border turns black, and the test expects red at
			// column 9.
			assertTrue(red(shown(editor).getPixel(9, 100)));
			// the width: opening the bar leaves it at 8
			choice(editor, R.id.border_gallery, 1).performClick();
			SeekBar bar = (SeekBar) editor.findViewById(R.id.pic_seekbar);
			assertTrue(visible(editor, R.id.seekbarlayout));
			// The bar runs 0-50, and the width is progress + 2, so 2-52 px. The field starts at 8
			// when the bar opens.
			assertEquals(50, bar.getMax());
			assertEquals(8, (int) field(editor, "borderwidth"));
			Phone.tap(bar, bar.getWidth() / 2, bar.getHeight() / 2);
			// A tap at the bar's middle gives a progress near 25, so a width near 27. Column width
			// - 1 is the last border column, and width + 2 is in the picture.
			int width = bar.getProgress() + 2;
			assertEquals(width, (int) field(editor, "borderwidth"));
			assertEquals(Color.BLACK, shown(editor).getPixel(width - 1, 100));
			assertTrue(red(shown(editor).getPixel(width + 2, 100)));
			animate(editor, R.id.pic_apply_layout);
			// Apply keeps the width set with the bar: the same column is black in pic_result.
			assertEquals(Color.BLACK, result(editor).getPixel(width - 1, 100));
			// opened again, the bar starts at the width set
			open(editor, 7);
			choice(editor, R.id.border_gallery, 1).performClick();
			// Opening the border tool and its bar again must not reset borderwidth to 8.
			assertEquals(width, (int) field(editor, "borderwidth"));
		}
	}

	@Test
	public void cropFrameTakesEachOfTheThirteenRatiosAndApplyCutsIt() {
		// The index in this table matches the crop gallery entry, and {0, 0} is the free frame.
		int[][] ratios = { { 0, 0 }, { 1, 1 }, { 2, 1 }, { 1, 2 }, { 3, 2 }, { 2, 3 }, { 4, 3 }, { 4, 6 },
				{ 4, 5 }, { 5, 6 }, { 5, 7 }, { 9, 16 }, { 16, 9 } };
		Activity[] editors = { embedded(halves(), 2), standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			int w = result(editor).getWidth();
			int h = result(editor).getHeight();
			open(editor, 2);
			assertTrue(visible(editor, R.id.pic_CropImageView));
			assertEquals(13, ((ViewGroup) editor.findViewById(R.id.crop_gallery)).getChildCount());
			for (int i = 0; i < ratios.length; i++) {
				choice(editor, R.id.crop_gallery, i).performClick();
				// The frame is read straight from the crop view, so no Apply is needed between
				// ratios.
				Bitmap frame = ((CropImageView) editor.findViewById(R.id.pic_CropImageView)).getCroppedImage();
				if (i == 0) {
					// The free entry frames the whole picture.
					assertEquals(w, frame.getWidth());
					assertEquals(h, frame.getHeight());
				} else {
					// the largest frame of that ratio
					float ratio = (float) ratios[i][0] / ratios[i][1];
					assertTrue("ratio " + i, frame.getWidth() == w || frame.getHeight() == h);
					assertEquals("ratio " + i, ratio, (float) frame.getWidth() / frame.getHeight(), 0.02f);
				}
			}
			animate(editor, R.id.pic_apply_layout);
			// The last entry chosen is 16:9, so Apply keeps the full width and a height of w × 9 /
			// 16, give or take 1 px. A 480-wide picture, for example, becomes 480x270. This only
			// holds for pictures wider than 16:9.
			assertEquals(w, result(editor).getWidth());
			assertEquals(Math.round(w * 9 / 16f), result(editor).getHeight(), 1);
			assertSame(result(editor), shown(editor));
			assertFalse(visible(editor, R.id.pic_CropImageView));
		}
	}

	@Test
	public void rotationsAndFlipsTurnThePictureAndApplyKeepsIt() {
		Activity[] editors = { embedded(cornerPicture(), 2), standAlone(ImageRemake_GalleryMode.class, cornerPicture()) };
		for (Activity editor : editors) {
			int w = result(editor).getWidth();
			int h = result(editor).getHeight();
			open(editor, 8);
			assertTrue(visible(editor, R.id.orientation_gallery));
			// Rotations change the preview at once, so click() is enough. Turning right swaps
			// width and height and moves the red quarter to the top right.
			click(editor, R.id.rotate_right);
			assertEquals(h, shown(editor).getWidth());
			assertEquals(w, shown(editor).getHeight());
			assertEquals(1, redCorner(shown(editor)));
			click(editor, R.id.rotate_left);
			assertEquals(w, shown(editor).getWidth());
			assertEquals(0, redCorner(shown(editor)));
			// Flips are animated, so animate() waits. Flip x mirrors left to right (0 to 1), and
			// flip y then mirrors top to bottom (1 to 2).
			animate(editor, R.id.flip_x);
			assertEquals(1, redCorner(shown(editor)));
			animate(editor, R.id.flip_y);
			assertEquals(2, redCorner(shown(editor)));
			// Until Apply, only the preview is turned, and pic_result still has its red corner at
			// the top left.
			assertEquals(0, redCorner(result(editor)));
			animate(editor, R.id.pic_apply_layout);
			assertEquals(2, redCorner(result(editor)));
			assertSame(result(editor), shown(editor));
		}
	}

	@Test
	public void backClosesTheOpenToolDiscardingItsPreviewAndResetBringsBackTheOriginal() {
		Activity[] editors = { embedded(cornerPicture(), 2), standAlone(ImageRemake_GalleryMode.class, cornerPicture()) };
		for (Activity editor : editors) {
			open(editor, 8);
			click(editor, R.id.rotate_right);
			// Back closes the tool and drops the turned preview: both the shown picture and
			// pic_result keep their red corner at the top left.
			back(editor);
			assertFalse(visible(editor, R.id.orientation_gallery));
			assertTrue(visible(editor, R.id.btn_gallery));
			// what Apply would show: Done in the embedded editor, Save in the stand-alone one
			assertTrue(visible(editor, editor instanceof ImageRemake ? R.id.pic_done_layout : R.id.pic_save_layout));
			assertEquals(0, redCorner(shown(editor)));
			assertEquals(0, redCorner(result(editor)));
			assertFalse(editor.isFinishing());

			open(editor, 8);
			animate(editor, R.id.flip_x);
			animate(editor, R.id.pic_apply_layout);
			assertEquals(1, redCorner(result(editor)));
			// Reset shows a plain Dialog, not an AlertDialog, so it is found with ShadowDialog and
			// confirmed through its own yes view.
			click(editor, R.id.pic_txtreset);
			Dialog reset = ShadowDialog.getLatestDialog();
			reset.findViewById(R.id.pic_dialog_yes).performClick();
			// Reset undoes the applied flip, so the editor must keep the first loaded picture
			// apart from pic_result.
			assertEquals(0, redCorner(result(editor)));
			assertSame(result(editor), shown(editor));
		}
	}

	@Test
	public void backWithNoToolOpenAsksWhetherToLeave() {
		Activity[] editors = { embedded(halves(), 2), standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			back(editor);
			AlertDialog ask = alert();
			// The positive button keeps the editor open; only the negative one leaves.
			press(ask, DialogInterface.BUTTON_POSITIVE);
			assertFalse(editor.isFinishing());
			back(editor);
			press(alert(), DialogInterface.BUTTON_NEGATIVE);
			assertTrue(editor.isFinishing());
			// Leaving this way sets result code 0, the value of RESULT_CANCELED, so the caller
			// gets no picture.
			assertEquals(0, shadowOf(editor).getResultCode());
		}
	}

	@Test
	public void doneHandsTheEditedPictureBackToTheCellItCameFrom() {
		ImageRemake editor = embedded(cornerPicture(), 3);
		assertTrue(visible(editor, R.id.btn_gallery));
		open(editor, 8);
		animate(editor, R.id.flip_x);
		animate(editor, R.id.pic_apply_layout);
		assertTrue(visible(editor, R.id.pic_done_layout));
		assertFalse(visible(editor, R.id.pic_save_layout));
		click(editor, R.id.pic_done_layout);
		assertTrue(editor.isFinishing());
		// The result code is the cell number plus 9: cell 3 gives 12.
		assertEquals(3 + 9, shadowOf(editor).getResultCode());
		Uri uri = shadowOf(editor).getResultIntent().getData();
		assertEquals("file", uri.getScheme());
		// The edited picture comes back as a file under PhotoCollage/Temp, and decoding it shows
		// the flip.
		assertTrue(uri.getPath().startsWith(Phone.external("PhotoCollage/Temp").getPath()));
		assertEquals(1, redCorner(BitmapFactory.decodeFile(uri.getPath())));
	}

	@Test
	public void doneOnAStickerPutsTheEditedPictureOnTheStickerLayer() {
		RelativeLayout stickers = new RelativeLayout(Phone.context());
		// These static WorkSpace fields are set before the launch, since Done with image_n -1
		// places the sticker on this layer.
		WorkSpace.layerStickers = stickers;
		WorkSpace.width = 100;
		WorkSpace.height = 100;
		ImageRemake editor = embedded(cornerPicture(), -1);
		open(editor, 8);
		animate(editor, R.id.flip_y);
		animate(editor, R.id.pic_apply_layout);
		click(editor, R.id.pic_done_layout);
		assertTrue(editor.isFinishing());
		// The new sticker is taken as the layer's last child, and its tag holds the path of the
		// written picture.
		View sticker = stickers.getChildAt(stickers.getChildCount() - 1);
		assertTrue(sticker instanceof StickerImageView);
		String path = (String) sticker.getTag();
		// Flip y moves the red quarter from the top left to the bottom left, which is 3.
		assertEquals(3, redCorner(BitmapFactory.decodeFile(path)));
	}

	@Test
	public void standAloneSaveWritesTheEditedPictureAndOpensTheSaveScreen() {
		Activity[] editors = { standAlone(ImageRemake.class, cornerPicture()),
				standAlone(ImageRemake_GalleryMode.class, cornerPicture()) };
		for (Activity editor : editors) {
			open(editor, 8);
			// While a tool is open, Apply shows and Done stays hidden, since these editors were
			// not started for a cell.
			assertTrue(visible(editor, R.id.pic_apply_layout));
			assertFalse(visible(editor, R.id.pic_done_layout));
			animate(editor, R.id.flip_x);
			animate(editor, R.id.pic_apply_layout);
			assertTrue(visible(editor, R.id.pic_save_layout));
			assertTrue(visible(editor, R.id.pic_txtshare));
			assertFalse(visible(editor, R.id.pic_done_layout));
			click(editor, R.id.pic_save_layout);
			if (editor instanceof ImageRemake) {
				// it asks first
				assertEquals(0, Phone.saved("Photo Editor").length);
				press(alert(), DialogInterface.BUTTON_POSITIVE);
			}
			String path = Phone.savedPicture("Photo Editor", "E").getPath();
			assertEquals(1, redCorner(BitmapFactory.decodeFile(path)));
			Intent next = shadowOf(editor).getNextStartedActivity();
			// The save screen gets the path as a plain string extra uri, not as a Uri.
			assertEquals(Activity_Save_All.class.getName(), next.getComponent().getClassName());
			assertEquals(path, next.getStringExtra("uri"));
			assertTrue(editor.isFinishing());
			// Deleting the saved file lets the second editor's pass start with no saved pictures,
			// which the zero-count check relies on.
			Phone.saved("Photo Editor")[0].delete();
		}
	}

	@Test
	public void standAloneShareTakesOneTap() {
		Activity[] editors = { standAlone(ImageRemake.class, halves()),
				standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			open(editor, 8);
			// Apply with no change is enough to bring up Share.
			animate(editor, R.id.pic_apply_layout);
			saveOrShare(editor, R.id.pic_txtshare);
			String path = Phone.savedPicture("Photo Editor", "E").getPath();
			Intent next = shadowOf(editor).getNextStartedActivity();
			assertEquals(Main_Share_Acitivity.class.getName(), next.getComponent().getClassName());
			assertEquals(path, next.getStringExtra("uri"));
			assertTrue(editor.isFinishing());
			Phone.saved("Photo Editor")[0].delete();
		}
	}

	@Test
	public void backInTheStandAloneEditorBringsBackSave() {
		Activity[] editors = { standAlone(ImageRemake.class, halves()),
				standAlone(ImageRemake_GalleryMode.class, halves()) };
		for (Activity editor : editors) {
			open(editor, 1);
			back(editor);
			assertTrue(visible(editor, R.id.btn_gallery));
			// Back returns to the saved-state buttons: Save shows, and neither Done nor Apply
			// does.
			assertTrue(visible(editor, R.id.pic_save_layout));
			assertFalse(visible(editor, R.id.pic_done_layout));
			assertFalse(visible(editor, R.id.pic_apply_layout));
		}
	}

	@Test
	public void lowStorageSaveAndShareShowTheStorageDialogAndWriteNothing() {
		Activity[] editors = { standAlone(ImageRemake.class, halves()),
				standAlone(ImageRemake_GalleryMode.class, halves()) };
		// With 1 MB free, both Save and Share must stop at the storage dialog.
		Phone.freeStorageMb(1);
		String lowStorage = Phone.context().getString(R.string.low_storage);
		for (Activity editor : editors) {
			open(editor, 8);
			animate(editor, R.id.pic_apply_layout);
			for (int button : new int[] { R.id.pic_save_layout, R.id.pic_txtshare }) {
				// For ImageRemake the confirmation is accepted first, so the alert read next is
				// the storage dialog.
				saveOrShare(editor, button);
				assertEquals(lowStorage, shadowOf(alert()).getMessage().toString());
				alert().dismiss();
				assertEquals(0, Phone.saved("Photo Editor").length);
				assertNull(shadowOf(editor).getNextStartedActivity());
				assertFalse(editor.isFinishing());
			}
		}
	}

	@Test
	public void saveAndShareThatCannotMakeTheFolderSaySoAndKeepTheEdit() {
		Activity[] editors = { standAlone(ImageRemake.class, halves()),
				standAlone(ImageRemake_GalleryMode.class, halves()) };
		// a file stands where the app's folder goes
		Phone.jpeg(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Phone.external("PhotoCollage"));
		for (Activity editor : editors) {
			open(editor, 8);
			animate(editor, R.id.pic_apply_layout);
			for (int button : new int[] { R.id.pic_save_layout, R.id.pic_txtshare }) {
				saveOrShare(editor, button);
				assertEquals(Phone.context().getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(editor).getNextStartedActivity());
				assertFalse(editor.isFinishing());
				// After the failure the edited picture must still be usable, not recycled.
				assertFalse(result(editor).isRecycled());
			}
		}
	}

	/** A documents app: its rows have a name and no file path; it has only photo.jpg. */
	public static class Documents extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			if ("photo.jpg".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "photo.jpg" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPictureTheEditorCannotOpenBringsTheUnsupportedToastAndCloses() {
		// The provider is registered under the authority documents, which the content URIs below
		// use.
		Robolectric.setupContentProvider(Documents.class, "documents");
		// none given, a document with no file path, one the documents app does not have
		Uri[] pictures = { null, Uri.parse("content://documents/photo.jpg"), Uri.parse("content://documents/gone.jpg") };
		for (Class<? extends Activity> editor : Arrays.asList(ImageRemake.class, ImageRemake_GalleryMode.class)) {
			for (Uri picture : pictures) {
				Intent intent = new Intent(Phone.context(), editor).setData(picture);
				intent.putExtra("picresolution", screenWidth());
				intent.putExtra("uuu", -1000);
				// No tool_title extra is passed, and the data may be null.
				Activity screen = Robolectric.buildActivity(editor, intent).setup().get();
				// Polls up to 300 times at 10 ms each, about three seconds, for the screen to
				// finish by itself.
				for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
					sleep(10);
					Phone.idle();
				}
				assertTrue(editor + " " + picture, screen.isFinishing());
				// The toast must be the unsupported-file message for every picture, in both
				// editors.
				assertEquals(Phone.context().getString(R.string.unsupported_media_file), ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void cropFromACellCutsAndTurnsThePictureAndDoneHandsItBack() {
		Crop crop = crop(cornerPicture(), 4);
		// Crop shows Done from the start, before any Apply.
		assertTrue(visible(crop, R.id.pic_done_layout));
		int h = result(crop).getHeight();
		open(crop, 2);
		// While the tool is open the title reads the crop title, and after Apply it reads the
		// editor title again.
		assertEquals(Phone.context().getString(R.string.edt_crop), title(crop));
		assertTrue(visible(crop, R.id.pic_apply_layout));
		assertEquals(13, ((ViewGroup) crop.findViewById(R.id.crop_gallery)).getChildCount());
		// Entry 1 is 1:1, so on the 40x30 picture, Apply leaves a square as tall as the picture.
		choice(crop, R.id.crop_gallery, 1).performClick();
		animate(crop, R.id.pic_apply_layout);
		assertEquals(Phone.context().getString(R.string.edt_editor), title(crop));
		assertEquals(h, result(crop).getWidth());
		assertEquals(h, result(crop).getHeight());

		open(crop, 8);
		assertEquals(Phone.context().getString(R.string.edt_orientation), title(crop));
		click(crop, R.id.rotate_right);
		animate(crop, R.id.pic_apply_layout);
		assertTrue(visible(crop, R.id.pic_done_layout));
		click(crop, R.id.pic_done_layout);
		assertTrue(crop.isFinishing());
		// As with the editor, the result code is the cell plus 9: cell 4 gives 13.
		assertEquals(4 + 9, shadowOf(crop).getResultCode());
		Bitmap back = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath());
		assertEquals(h, back.getWidth());
		// the red quarter, cut square and turned right
		assertTrue(red(back.getPixel(h - 3, 2)));
		assertTrue(blue(back.getPixel(2, 2)));
	}
}
