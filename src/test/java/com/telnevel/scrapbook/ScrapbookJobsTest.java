/*
 * Robolectric tests that drive Scrap_Home through its screen and check the static WorkSpace fields
 * and views it changes afterwards. Each test opens the activity in one of two ways. It either
 * follows the home screen's scrapbook tile into scrapbook mode, or builds it from a bare intent,
 * which gives the collage mode. It then clicks bar buttons, panel buttons and menu items, or sends
 * raw touch events. Activities the screen starts are answered through Phone.answer, and a started
 * camera service is run by hand. Each opener calls Phone.setUp before building the activity, and
 * waits after it, so later lookups by child index see a laid-out screen.
 */
package com.telnevel.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.telnevel.editor.ImageRemake;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.service.CameraServiceNew;
import com.vallanex.photocollage.Main_Load;
import com.vallanex.photocollage.Main_Share_Fragment;
import com.vallanex.photocollage.Save_All_Fragment;
import com.vallanex.photocollage.StickerFragment;
import com.vallanex.photocollage.StyleFragment;
import com.vallanex.photocollage.StyleFragment_ScrapBook;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.StickerImageView;
import com.vallanex.photocollage.classes.Sticker_Dragging;
import com.vallanex.photocollage.picview.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The scrapbook's jobs, run from the home screen's scrapbook tile on pictures the test makes. */
@RunWith(RobolectricTestRunner.class)
public class ScrapbookJobsTest {

	/** Main_Load, the scrapbook tile, then the scrapbook screen laid out. */
	private static Scrap_Home open() {
		// Runs before the activity is built, as both openers here do, so each test starts from
		// Phone's setup.
		Phone.setUp();
		// Follows the home tile with id book; get() yields the Scrap_Home it opens.
		Scrap_Home scrap = Phone.fromHome(R.id.book, Scrap_Home.class).get();
		// Lets 50 ms of queued work pass so the screen is laid out; the size and child-index
		// assertions in the tests depend on that.
		Phone.elapse(50);
		return scrap;
	}

	/** The scrapbook bar's button with the given word. */
	private static void tool(Scrap_Home scrap, int word) {
		// The button is found by its visible text inside cam_layout, so word is a string resource,
		// not a view id.
		Phone.find(scrap.findViewById(R.id.cam_layout), scrap.getString(word)).performClick();
		Phone.elapse(50);
	}

	/** A photo from the gallery, added as a sticker through the Photo button. */
	private static StickerImageView photoSticker(Scrap_Home scrap, Uri picture) {
		tool(scrap, R.string.tool_photo);
		// Answers the gallery pick the Photo button started with RESULT_OK and an intent carrying
		// the picture.
		Phone.answer(scrap, Activity.RESULT_OK, Phone.picked(picture));
		Phone.elapse(50);
		// The newest sticker is the last child. When the pick adds none, getChildAt(-1) returns
		// null and so does this method, which the broken-file test relies on.
		return (StickerImageView) WorkSpace.layerStickers.getChildAt(WorkSpace.layerStickers.getChildCount() - 1);
	}

	private static void touch(View view, long time, int action, float x, float y) {
		// Both times are the same value, so each event's down time is its own time; x and y are in
		// the view's own coordinates because the event goes straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	/** Finger down at (x0, y0), moved to (x1, y1), lifted. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// Down, a single move 100 ms later, and up 50 ms after that; the 400 ms wait afterwards
		// lets any delayed handling finish before assertions.
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, x0, y0);
		touch(view, t + 100, MotionEvent.ACTION_MOVE, x1, y1);
		touch(view, t + 150, MotionEvent.ACTION_UP, x1, y1);
		Phone.elapse(400);
	}

	private static void doubleTap(View view) {
		// Two tap pairs 150 ms apart, each at the view's middle, make a double tap.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, t, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 50, MotionEvent.ACTION_UP, x, y);
		touch(view, t + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 200, MotionEvent.ACTION_UP, x, y);
		Phone.idle();
	}

	private static void confirm() {
		// Takes the newest dialog, such as the save or clear-all question, and presses its
		// positive button; it throws if no dialog has been shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	/** The colours match but for JPEG's rounding. */
	private static void assertColour(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16) one by one, each within 12.
		// Alpha is never checked. For example, red 0xFF versus 0xF4 differs by 11 and passes.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
		}
	}

	/** The work layer's background layer (its first child). */
	private static View background() {
		// The background is child 0 of the work layer; the frame test takes child 3 as the border
		// layer.
		return WorkSpace.workLayer.getChildAt(0);
	}

	/** The style panel (the scrapbook's own), on the given tab. */
	private static void style(Scrap_Home scrap, int tab) {
		tool(scrap, R.string.tool_style);
		// In scrapbook mode the Style button must open StyleFragment_ScrapBook; collage mode opens
		// StyleFragment instead.
		assertTrue(WorkSpace.currentView instanceof StyleFragment_ScrapBook);
		scrap.findViewById(tab).performClick();
	}

	@Test
	public void scrapbookTileOpensTheScrapbookWithItsBarAndAWhiteBackground() {
		Scrap_Home scrap = open();
		// ext "book" marks the scrapbook mode; the collage grid bar stays hidden.
		assertEquals("book", scrap.ext);
		assertEquals(View.VISIBLE, scrap.findViewById(R.id.cam_layout).getVisibility());
		assertEquals(View.GONE, scrap.findViewById(R.id.grid_layout).getVisibility());
		assertEquals(Color.WHITE, ((ColorDrawable) background().getBackground()).getColor());
	}

	@Test
	public void colourBarPaintsTheBackground() {
		Scrap_Home scrap = open();
		style(scrap, R.id.imageButtonStyleBottomBg);
		((SeekBar) scrap.findViewById(R.id.seekBarStyleColor)).setProgress(5);
		// Progress 5 selects colour 5 of selColors and records it as bgColorNum.
		assertEquals(WorkSpace.selColors[5], ((ColorDrawable) background().getBackground()).getColor());
		assertEquals(5, WorkSpace.bgColorNum);
	}

	@Test
	public void patternButtonLaysItsPatternUnder() {
		Scrap_Home scrap = open();
		style(scrap, R.id.imageButtonStyleBottomBg);
		((ViewGroup) scrap.findViewById(R.id.linearLayoutStyleBgButtons)).getChildAt(2).performClick();
		assertEquals(2, WorkSpace.bgImageNum);
		// Choosing a pattern sets bgColorNum back to -1, so a colour and a pattern are not both
		// recorded.
		assertEquals(-1, WorkSpace.bgColorNum);
		assertEquals(WorkSpace.bgImageBitmapResourceIds[2],
				shadowOf(background().getBackground()).getCreatedFromResId());
	}

	@Test
	public void frameButtonPutsItsFrameOnTopAndTheFirstTakesItOff() {
		Scrap_Home scrap = open();
		style(scrap, R.id.imageButtonStyleBottomFrame);
		ViewGroup frames = (ViewGroup) scrap.findViewById(R.id.linearLayoutStyleFrameButtons);
		// Held before the clicks, so both checks look at the same border view.
		View border = WorkSpace.workLayer.getChildAt(3);
		// Button 4 gives borderImageNum 3: frame buttons sit one index ahead of the frame number,
		// and button 0 sets -1 and clears the border.
		frames.getChildAt(4).performClick();
		assertEquals(3, WorkSpace.borderImageNum);
		assertTrue(border.getBackground() instanceof BitmapDrawable);
		frames.getChildAt(0).performClick();
		assertEquals(-1, WorkSpace.borderImageNum);
		assertEquals(null, border.getBackground());
	}

	@Test
	public void ratioButtonReshapesTheWorkAreaAndItsStickerLayer() {
		Scrap_Home scrap = open();
		style(scrap, R.id.imageButtonStyleBottomRatio);
		// Read before the click; ratio 5 keeps this side as the width and halves the height, for
		// the work layer and the sticker layer alike.
		int side = WorkSpace.maxWorkWidhtHeight;
		((ViewGroup) scrap.findViewById(R.id.linearLayoutStyleRatioButtons)).getChildAt(5).performClick();
		Phone.elapse(50);
		assertEquals(5, WorkSpace.selectedRatio);
		assertEquals(side, WorkSpace.workLayer.getWidth());
		assertEquals(side / 2, WorkSpace.workLayer.getHeight());
		assertEquals(side / 2, WorkSpace.layerStickers.getHeight());
	}

	@Test
	public void backgroundButtonLaysThePickedPictureUnder() {
		Scrap_Home scrap = open();
		// The assertions below find the first colour near the left edge and the second near the
		// right edge.
		Uri picture = Phone.picture("bg.jpg", 40, 30, Color.RED, Color.BLUE);
		tool(scrap, R.string.tool_background);
		// answer returns the intent the Background button started, which must be a plain pick.
		Intent pick = Phone.answer(scrap, Activity.RESULT_OK, Phone.picked(picture));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap under = ((BitmapDrawable) background().getBackground()).getBitmap();
		// The 40-pixel picture comes back 20 pixels wide, so x 2 lies in its red part and x 17 in
		// its blue part.
		assertEquals(20, under.getWidth());
		assertColour(Color.RED, under.getPixel(2, 7));
		assertColour(Color.BLUE, under.getPixel(17, 7));
	}

	@Test
	public void styleImageTabLaysThePickedPictureUnder() {
		Scrap_Home scrap = open();
		Uri picture = Phone.picture("bg.jpg", 40, 30, Color.GREEN, Color.GREEN);
		style(scrap, R.id.imageButtonStyleBottomImage);
		Phone.answer(scrap, Activity.RESULT_OK, Phone.picked(picture));
		assertColour(Color.GREEN, ((BitmapDrawable) background().getBackground()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void galleryFileThatIsNoPictureMakesNoSticker() throws Exception {
		Scrap_Home scrap = open();
		Uri broken = Phone.picture("broken.jpg", 40, 30, Color.RED, Color.BLUE);
		// Replaces the JPEG's bytes with text so that decoding fails; no sticker may appear and
		// the invalid_img toast is shown.
		Files.write(Phone.file(broken).toPath(), "not a picture".getBytes());
		photoSticker(scrap, broken);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		assertEquals(scrap.getString(R.string.invalid_img), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPhotoBecomesAStickerTaggedWithItsFile() {
		Scrap_Home scrap = open();
		Uri picture = Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE);
		StickerImageView sticker = photoSticker(scrap, picture);
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		// A photo sticker is tagged with its file path and starts at half scale.
		assertEquals(Phone.file(picture).getPath(), sticker.getTag());
		assertEquals(0.5f, sticker.getScaleX(), 0f);
	}

	@Test
	public void cameraPhotoBecomesAStickerThroughTheCameraService() {
		Scrap_Home scrap = open();
		tool(scrap, R.string.tool_camera);
		// the camera writes its photo where it was asked to, then answers
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		// Phone.camera supplies the photo and returns the Uri it was written to; the activity then
		// starts CameraServiceNew instead of adding the sticker itself.
		Uri output = Phone.camera(scrap, photo);
		Intent service = shadowOf(scrap).getNextStartedService();
		assertEquals(CameraServiceNew.class.getName(), service.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is created and
		// given start id 1 by hand; only then does the sticker appear.
		Robolectric.buildService(CameraServiceNew.class, service).create().startCommand(0, 1);
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		assertEquals(Phone.file(output).getPath(), WorkSpace.layerStickers.getChildAt(0).getTag());
	}

	@Test
	public void assetStickerIsAddedAndOkClosesThePanel() {
		Scrap_Home scrap = open();
		tool(scrap, R.string.tool_sticker);
		StickerFragment panel = (StickerFragment) WorkSpace.currentView;
		// The work area, the sticker group strip and the opacity button must all be on screen
		// while the panel is open.
		Phone.assertOnScreen(scrap.findViewById(R.id.relativeLayoutMainWork));
		Phone.assertOnScreen((View) scrap.findViewById(R.id.linearLayoutStickerGroupButtons).getParent());
		Phone.assertOnScreen(scrap.findViewById(R.id.imageButtonStickerOpacity));
		((ViewGroup) scrap.findViewById(R.id.linearLayoutStickerButtons)).getChildAt(1).performClick();
		assertTrue(WorkSpace.layerStickers.getChildAt(0) instanceof Sticker_Dragging);
		// Ok clears currentView and removes the panel, but the added sticker stays.
		scrap.findViewById(R.id.ok).performClick();
		assertEquals(null, WorkSpace.currentView);
		assertFalse("a closed panel stays added", panel.isAdded());
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
	}

	@Test
	public void textIsAddedAsATextSticker() {
		Scrap_Home scrap = open();
		tool(scrap, R.string.tool_text);
		((EditText) scrap.findViewById(R.id.edittextText)).setText("Hello");
		scrap.findViewById(R.id.ok).performClick();
		StickerImageView text = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
		assertEquals("Hello", text.getText());
		assertEquals(StickerImageView.STICKER_TEXT, text.stickerType);
		assertEquals(null, WorkSpace.currentView);
	}

	@Test
	public void draggingTheMiddleMovesTheSticker() {
		Scrap_Home scrap = open();
		StickerImageView sticker = photoSticker(scrap, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		float x = sticker.getX(), y = sticker.getY();
		float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
		// The finger moves 40 by 20 in the sticker's own coordinates. At scale 0.5 that is 20 by
		// 10 in its parent, the shift asserted below.
		drag(sticker, cx, cy, cx + 40, cy + 20);
		assertEquals(x + 20, sticker.getX(), 0.01f);
		assertEquals(y + 10, sticker.getY(), 0.01f);
	}

	@Test
	public void draggingTheBottomRightHandleScalesAndRotates() {
		Scrap_Home scrap = open();
		StickerImageView sticker = photoSticker(scrap, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		float w = sticker.getWidth(), h = sticker.getHeight();
		// Starts 60 pixels in from the bottom-right corner, on the handle, and ends 2 and 50
		// pixels in.
		float x0 = w - 60, y0 = h - 60, x1 = w - 2, y1 = h - 50;
		drag(sticker, x0, y0, x1, y1);
		// scaled by the distances from the sticker's middle, turned by the touch's angle about it
		w = sticker.myWidth / 2;
		h = sticker.myHeight / 2;
		double len0 = Math.hypot(x0 - w, y0 - h), len1 = Math.hypot(x1 - w, y1 - h);
		assertEquals(0.5 * len1 / len0, sticker.getScaleX(), 1e-4);
		assertEquals(Math.toDegrees(Math.atan2(y1 - h, x1 - w) - Math.atan2(y0 - h, x0 - w)), sticker.getRotation(), 1e-3);
	}

	@Test
	public void draggingTheTopLeftHandleDeletesTheSticker() {
		Scrap_Home scrap = open();
		StickerImageView sticker = photoSticker(scrap, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		// A short drag from (10, 10), on the top-left handle, removes the sticker entirely.
		drag(sticker, 10, 10, 14, 12);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}

	@Test
	public void doubleTapEditsThePhotoAndDoneReplacesIt() throws InterruptedException {
		Scrap_Home scrap = open();
		Uri picture = Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE);
		StickerImageView sticker = photoSticker(scrap, picture);
		doubleTap(sticker);
		// The double-tapped sticker becomes the current one, and ImageRemake is started with its
		// file's Uri and image_n -1.
		assertSame(sticker, WorkSpace.currentStickerImageView);
		ImageRemake editor = Phone.next(scrap, ImageRemake.class);
		assertEquals(Uri.fromFile(Phone.file(picture)), editor.getIntent().getData());
		assertEquals(-1, editor.getIntent().getIntExtra("image_n", 0));
		// the editor loads the picture on a worker, then builds its tool strip
		ViewGroup tools = (ViewGroup) editor.findViewById(R.id.btn_gallery);
		// Polls for up to 500 times 10 ms, about 5 s, while the editor's worker fills the tool
		// strip; Done is pressed only afterwards.
		for (int i = 0; i < 500 && tools.getChildCount() == 0; i++) {
			Thread.sleep(10);
			Phone.idle();
		}
		Phone.elapse(1000);
		editor.findViewById(R.id.pic_done_layout).performClick();
		Phone.idle();
		assertTrue(editor.isFinishing());
		// Done finishes the editor and puts a new view in the sticker's place, still one child,
		// tagged with a file that exists.
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		View edited = WorkSpace.layerStickers.getChildAt(0);
		assertNotSame(sticker, edited);
		assertTrue(new File(edited.getTag().toString()).exists());
	}

	@Test
	public void anEditedCopyOfADraggingStickerReplacesTheEditedOne() {
		Scrap_Home scrap = open();
		StickerImageView sticker = photoSticker(scrap, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		doubleTap(sticker);
		// Added while the double-tapped sticker is still current, the copy replaces it, so the
		// count stays at 1 and the copy is child 0.
		Sticker_Dragging copy = new Sticker_Dragging(scrap, 100, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		WorkSpace.layerStickers.addView(copy);
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		assertSame(copy, WorkSpace.layerStickers.getChildAt(0));
	}

	@Test
	public void saveWritesAScannedJpegInTheScrapbookFolderThenShowsTheSaveScreen() {
		Scrap_Home scrap = open();
		// Save asks first; after confirming, a 1024-wide JPEG lands in the Scrapbook folder, white
		// in the middle since nothing was added, and the save screen opens.
		scrap.findViewById(R.id.pic_done_layout1).performClick();
		confirm();
		Bitmap picture = BitmapFactory.decodeFile(Phone.savedPicture("Scrapbook", "S").getPath());
		assertEquals(1024, picture.getWidth());
		assertColour(Color.WHITE, picture.getPixel(512, 512));
		assertTrue(WorkSpace.currentView instanceof Save_All_Fragment);
	}

	@Test
	public void shareSavesThenShowsTheShareScreen() {
		Scrap_Home scrap = open();
		scrap.findViewById(R.id.share).performClick();
		confirm();
		// Sharing writes exactly one picture before the share screen opens.
		assertEquals(1, Phone.saved("Scrapbook").length);
		assertTrue(WorkSpace.currentView instanceof Main_Share_Fragment);
	}

	@Test
	public void viewImagesOpensTheSavedPicturesAndLeaves() {
		Scrap_Home scrap = open();
		// The menu item opens VideoViewActivity and finishes the scrapbook.
		shadowOf(scrap).clickMenuItem(R.id.action_view_image);
		Phone.next(scrap, VideoViewActivity.class);
		assertTrue(scrap.isFinishing());
	}

	@Test
	public void backReturnsHomeMarkedAsABackPress() {
		Scrap_Home scrap = open();
		// Back starts Main_Load with backpress "Backpress" and finishes this screen.
		scrap.onBackPressed();
		Intent home = shadowOf(scrap).peekNextStartedActivity();
		assertEquals("Backpress", home.getStringExtra("backpress"));
		Phone.next(scrap, Main_Load.class);
		assertTrue(scrap.isFinishing());
	}

	// Faults Scrap_Home shares with the collage, in the collage mode it opens in when no mode is
	// handed to it: one slot, or the layout its "tag" extra names (1: two side by side).

	private static Scrap_Home openWithoutMode() {
		// An intent with no extras gives one slot.
		return openWithoutMode(new Intent());
	}

	/** As openWithoutMode, with the layout the intent's tag names. */
	private static Scrap_Home openWithoutMode(Intent intent) {
		Phone.setUp();
		// Built directly, not from the home tile, so no scrapbook mode is set; setup() takes the
		// activity through creation to a visible, resumed screen.
		Scrap_Home scrap = Robolectric.buildActivity(Scrap_Home.class, intent).setup().get();
		Phone.elapse(50);
		return scrap;
	}

	/** Fills the one slot from the gallery: a tap on the empty slot, or Change on the filled one. */
	private static void fillSlot(Scrap_Home scrap, Uri picture) {
		fillSlot(scrap, 0, 1, picture);
	}

	/** Fills slot n of a layout of the given number of side-by-side slots. */
	private static void fillSlot(Scrap_Home scrap, int n, int of, Uri picture) {
		tapSlot(n, of);
		// An empty slot opens the gallery on the tap; a filled one shows a popup, whose Change
		// opens it.
		if (WorkSpace.imageBitmaps[n] != null) {
			popup(scrap, R.string.change);
		}
		Phone.answer(scrap, Activity.RESULT_OK, Phone.picked(picture));
	}

	private static void tapSlot(int n, int of) {
		// The middle of slot n of `of` equal slots across the width. For slot 1 of 2 that is width
		// × 3 / 4, and the height is halved.
		Phone.tap(WorkSpace.workLayer, WorkSpace.width * (2 * n + 1) / (2 * of), WorkSpace.height / 2);
	}

	/** Taps the word in the tapped slot's popup. */
	private static void popup(Scrap_Home scrap, int word) {
		Phone.find(scrap.findViewById(R.id.linearLayoutMenuPad), scrap.getString(word)).performClick();
	}

	@Test
	public void clearAllStillEmptiesTheSlotsAfterTenPictures() {
		Scrap_Home scrap = openWithoutMode();
		// The first pass fills the empty slot and the other ten replace it through Change, so
		// Clear all runs after ten replacements.
		for (int n = 0; n < 11; n++) {
			fillSlot(scrap, Phone.picture("p" + n + ".jpg", 40, 30, Color.RED, Color.BLUE));
		}
		tapSlot(0, 1);
		popup(scrap, R.string.clear_all);
		confirm();
		assertEquals(null, WorkSpace.imageBitmaps[0]);
		assertEquals(null, WorkSpace.imageUris[0]);
	}

	@Test
	public void layoutClearItemEmptiesTheSlotsAndStartsNoService() {
		Scrap_Home scrap = openWithoutMode();
		fillSlot(scrap, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		// The menu's clear empties the slot without starting any service on the application.
		shadowOf(scrap).clickMenuItem(R.id.action_grid_clear);
		assertEquals(null, WorkSpace.imageBitmaps[0]);
		assertEquals(null, shadowOf(scrap.getApplication()).getNextStartedService());
	}

	@Test
	public void clearAllOnASecondSlotEmptiesItWhenTheFirstIsEmpty() {
		// Tag 1 gives two slots; only slot 1 is filled, so slot 0 is still empty when Clear all
		// runs.
		Scrap_Home scrap = openWithoutMode(new Intent().putExtra("tag", 1));
		fillSlot(scrap, 1, 2, Phone.picture("p.jpg", 40, 30, Color.RED, Color.BLUE));
		tapSlot(1, 2);
		popup(scrap, R.string.clear_all);
		confirm();
		assertEquals(null, WorkSpace.imageBitmaps[1]);
		assertEquals(null, WorkSpace.imageUris[1]);
	}

	@Test
	public void styleOpensTheCollageStylePanel() {
		Scrap_Home scrap = openWithoutMode();
		// In collage mode the Style button is in grid_layout and opens StyleFragment in a visible
		// container.
		Phone.find(scrap.findViewById(R.id.grid_layout), scrap.getString(R.string.tool_style)).performClick();
		assertTrue(WorkSpace.currentView instanceof StyleFragment);
		assertTrue(scrap.findViewById(R.id.fragment_continer).isShown());
	}

	/** A large photo fills its slot at no more pixels than the editor works with. */
	@Test
	@Config(shadows = Phone.MediaBitmaps.class)
	public void aLargePhotoFillsItsSlotScaledDown() {
		Scrap_Home scrap = openWithoutMode();
		// Run with the MediaBitmaps shadows named in the Config annotation.
		fillSlot(scrap, Phone.picture("big.jpg", 2400, 1600, Color.RED, Color.BLUE));
		Bitmap shown = WorkSpace.imageBitmaps[0];
		// The shown bitmap's pixel count must not exceed IMAGE_MAX_SIZE.
		assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() * shown.getHeight() <= scrap.IMAGE_MAX_SIZE);
		// The 3:2 shape survives scaling; 600 by 400, for instance, gives 1200 on both sides.
		assertEquals(3 * shown.getHeight(), 2 * shown.getWidth());
		// A quarter across lies in the picture's red part.
		assertColour(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
	}

	/** Edit hands the editor the photo its slot shows, also after the slot and another were edited. */
	@Test
	@Config(shadows = Phone.MediaBitmaps.class)
	public void editingASlotAgainStartsFromItsEditedPhoto() {
		// Tag 1 gives two slots; each is filled and then edited once, and slot 0 is edited again
		// at the end.
		Scrap_Home scrap = openWithoutMode(new Intent().putExtra("tag", 1));
		int[] edited = { Color.GREEN, Color.YELLOW };
		for (int n = 0; n < 2; n++) {
			fillSlot(scrap, n, 2, Phone.picture(n + ".jpg", 40, 30, Color.RED, Color.BLUE));
			tapSlot(n, 2);
			popup(scrap, R.string.edit);
			// the editor writes its result in the Temp folder and hands it back for slot n
			Bitmap result = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			result.eraseColor(edited[n]);
			// The fake editor result is written under PhotoCollage/Temp, in green for slot 0 and
			// yellow for slot 1.
			File file = Phone.jpeg(result, Phone.external("PhotoCollage/Temp/edited" + n + ".jpg"));
			// Answers with 9 + n, so 9 for slot 0 and 10 for slot 1, along with the result file's
			// Uri.
			Phone.answer(scrap, 9 + n, new Intent().setData(Uri.fromFile(file)));
		}
		tapSlot(0, 2);
		popup(scrap, R.string.edit);
		// The second Edit on slot 0 must hand ImageRemake a file that decodes green, meaning slot
		// 0's edited photo rather than its original or slot 1's yellow result.
		Intent edit = shadowOf(scrap).getNextStartedActivityForResult().intent;
		assertEquals(ImageRemake.class.getName(), edit.getComponent().getClassName());
		Bitmap opened = BitmapFactory.decodeFile(edit.getData().getPath());
		assertColour(Color.GREEN, opened.getPixel(20, 15));
	}
}
