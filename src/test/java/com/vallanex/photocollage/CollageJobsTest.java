package com.vallanex.photocollage;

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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.telnevel.editor.ImageRemake;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.scrapbook.Scrap_Home;
import com.vallanex.photocollage.classes.CustomImageView;
import com.vallanex.photocollage.classes.FuncyImageView;
import com.vallanex.photocollage.classes.GridImagesViewFancy;
import com.vallanex.photocollage.classes.GridImagesViewSimple;
import com.vallanex.photocollage.classes.StickerImageView;
import com.vallanex.photocollage.classes.Sticker_Dragging;
import com.vallanex.photocollage.picview.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage editor's jobs, run from the app's start (Main_Load, the collage tile, a layout of
 * the layout picker) on pictures the test makes. The work area is 293 x 293 on the test phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.MediaBitmaps.class)
public class CollageJobsTest {
	private ActivityController<Collage_Activity> screen;
	private Collage_Activity collage;

	/** From the app's start: the collage tile, then the simple layout with the given thumbnail. */
	private Collage_Activity open(int layout) {
		Phone.setUp();
		return open(Robolectric.buildActivity(Main_Load.class).setup().get(), layout);
	}

	private Collage_Activity open(Main_Load home, int layout) {
		home.findViewById(R.id.collage).performClick();
		Tabs_HomeActivity tabs = Phone.next(home, Tabs_HomeActivity.class);
		GridView grid = tabs.normalFrame.view;
		grid.performItemClick(grid.getAdapter().getView(layout, null, grid), layout, layout);
		screen = Phone.started(tabs, Collage_Activity.class);
		collage = screen.get();
		Phone.elapse(50);
		return collage;
	}

	private void press(int part, int word) {
		Phone.find(collage.findViewById(part), collage.getString(word)).performClick();
		Phone.elapse(50);
	}

	private void tool(int word) {
		press(R.id.grid_layout, word);
	}

	private void click(int id) {
		collage.findViewById(id).performClick();
		Phone.elapse(50);
	}

	private void pick(Uri picture) {
		Phone.answer(collage, Activity.RESULT_OK, Phone.picked(picture));
		Phone.elapse(50);
	}

	private static Uri picture(String name) {
		return Phone.picture(name, 40, 30, Color.RED, Color.BLUE);
	}

	private static CustomImageView cell(int n) {
		return (CustomImageView) piece(n);
	}

	/** The photo view of the cell or fancy piece n. */
	private static ImageView piece(int n) {
		return (ImageView) ((ViewGroup) layer("layerImages")).getChildAt(n);
	}

	private static View layer(String name) {
		return ReflectionHelpers.getField(WorkSpace.workLayer, name);
	}

	private static float matrix(View cell, int value) {
		float[] values = new float[9];
		((ImageView) cell).getImageMatrix().getValues(values);
		return values[value];
	}

	private static View top(ViewGroup group) {
		return group.getChildAt(group.getChildCount() - 1);
	}

	private static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	private static void touch(View view, long t, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A finger's drag on the collage from (x, y) by (dx, dy) in two steps, then its lift. */
	private static void drag(float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		touch(WorkSpace.workLayer, t, MotionEvent.ACTION_DOWN, x, y);
		touch(WorkSpace.workLayer, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		touch(WorkSpace.workLayer, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(WorkSpace.workLayer, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy);
		Phone.elapse(400);
	}

	/** The layout tool, then the layout with the given number. */
	private void layout(int number) {
		tool(R.string.tool_layout);
		WorkSpace.currentView.getView().findViewWithTag(number).performClick();
		Phone.elapse(50);
	}

	/** Waits for an editor's picture to load (its tool strip is built then). */
	private static <T extends Activity> T loaded(T editor) {
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.btn_gallery);
		for (int i = 0; i < 500 && strip.getChildCount() == 0; i++) {
			SystemClock.sleep(10);
			Phone.idle();
		}
		assertTrue("the picture did not load", strip.getChildCount() > 0);
		return editor;
	}

	/** Runs the editor from the intent the collage sent, presses its Done and hands its result back. */
	private void done(Activity editor) {
		editor.findViewById(R.id.pic_done_layout).performClick();
		Phone.elapse(1000);
		assertTrue(editor.isFinishing());
		Phone.answer(collage, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static void editorTool(Activity editor, int tool, int choice) {
		editor.findViewById(R.id.btn_gallery).findViewById(tool).performClick();
		Phone.elapse(1000);
		editor.findViewById(choice).performClick();
		Phone.elapse(1000);
		editor.findViewById(R.id.pic_apply_layout).performClick();
		Phone.elapse(1000);
	}

	// ------------------------------------------------------------------ cells

	/** Layout 1 has two cells side by side: a tap on the right one fills only that one. */
	@Test
	public void galleryPickFillsTheTappedCell() {
		open(1);
		Uri picture = picture("a.jpg");
		Phone.tap(WorkSpace.workLayer, 220, 150);
		Intent request = Phone.answer(collage, Activity.RESULT_OK, Phone.picked(picture));
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertNull(WorkSpace.imageBitmaps[0]);
		assertEquals(40, WorkSpace.imageBitmaps[1].getWidth());
		assertEquals(picture, WorkSpace.imageUris[1]);
		assertSame(WorkSpace.imageBitmaps[1], ((BitmapDrawable) cell(1).getDrawable()).getBitmap());
	}

	/** A finger pans the photo by as much as it moves; two fingers zoom it by the squared spread. */
	@Test
	public void dragPansAndPinchZoomsThePhotoInItsCell() {
		open(0);
		Phone.tap(WorkSpace.workLayer, 150, 150);
		pick(picture("a.jpg"));
		View grid = WorkSpace.workLayer;
		CustomImageView cell = cell(0);
		long t = SystemClock.uptimeMillis();
		touch(grid, t, MotionEvent.ACTION_DOWN, 150, 150);
		touch(grid, t + 20, MotionEvent.ACTION_MOVE, 140, 150);
		float x = matrix(cell, Matrix.MTRANS_X);
		touch(grid, t + 40, MotionEvent.ACTION_MOVE, 120, 150);
		assertEquals(x - 20, matrix(cell, Matrix.MTRANS_X), 0.01f);
		touch(grid, t + 60, MotionEvent.ACTION_UP, 120, 150);
		Phone.elapse(400);

		float scale = matrix(cell, Matrix.MSCALE_X);
		t = SystemClock.uptimeMillis();
		touch(grid, t, MotionEvent.ACTION_DOWN, 120, 150);
		touch(grid, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 120, 150, 170, 150);
		touch(grid, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 190, 150);
		float grow = 1 + 40 / (float) Math.hypot(cell.getWidth(), cell.getHeight());
		assertEquals(scale * grow * grow, matrix(cell, Matrix.MSCALE_X), 0.001f);
	}

	/**
	 * After the left photo was dragged, a drag on the right one moves that one as far as the
	 * finger, a touch on the left one leaves it there, and a drag off the collage's bottom edge
	 * moves it only while the finger is on it: in two columns and in fancy layout 262.
	 */
	@Test
	public void eachDragMovesThePhotoUnderTheFinger() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 70, 30);
		pick(picture("a.jpg"));
		Phone.tap(WorkSpace.workLayer, 220, 30);
		pick(picture("b.jpg"));
		for (int fancy = 0; fancy < 2; fancy++) {
			drag(70, 30, -20, 0);
			float x = matrix(piece(1), Matrix.MTRANS_X);
			drag(220, 30, -40, 0);
			assertEquals(x - 40, matrix(piece(1), Matrix.MTRANS_X), 0.01f);
			drag(70, 30, 0, 0);
			assertEquals(x - 40, matrix(piece(1), Matrix.MTRANS_X), 0.01f);
			drag(250, 150, -40, 200);
			assertEquals(x - 60, matrix(piece(1), Matrix.MTRANS_X), 0.01f);
			layout(262);
		}
	}

	/** In a fancy layout the photo shows each step of the drag as the finger makes it. */
	@Test
	public void fancyPhotoShowsTheDragAtOnce() {
		open(0);
		layout(258);
		Phone.tap(WorkSpace.workLayer, 50, 70);
		pick(picture("a.jpg"));
		float y = matrix(piece(1), Matrix.MTRANS_Y);
		long t = SystemClock.uptimeMillis();
		touch(WorkSpace.workLayer, t, MotionEvent.ACTION_DOWN, 50, 70);
		touch(WorkSpace.workLayer, t + 20, MotionEvent.ACTION_MOVE, 50, 60);
		assertEquals(y - 10, matrix(piece(1), Matrix.MTRANS_Y), 0.01f);
	}

	/** Layout 258: a drag up past the collage's top moves no other piece's photo. */
	@Test
	public void fancyDragPastTheTopLeavesTheFirstPiece() {
		open(0);
		layout(258);
		Phone.tap(WorkSpace.workLayer, 250, 150);
		pick(picture("a.jpg"));
		Phone.tap(WorkSpace.workLayer, 50, 70);
		pick(picture("b.jpg"));
		Matrix first = new Matrix(piece(0).getImageMatrix());
		drag(50, 70, 20, -180);
		assertEquals(first, piece(0).getImageMatrix());
	}

	/** Layout 3 with its third cell filled, then layout 1 (two columns) from the layout tool. */
	private void thirdCellFilledThenTwoColumns() {
		open(3);
		Phone.tap(WorkSpace.workLayer, 220, 150);
		pick(picture("a.jpg"));
		layout(1);
	}

	/** A tap on the border between two cells opens no pad (for the third cell, not shown). */
	@Test
	public void tapOnTheBorderOpensNothing() {
		thirdCellFilledThenTwoColumns();
		Phone.tap(WorkSpace.workLayer, 146, 150);
		assertEquals(View.GONE, collage.findViewById(R.id.linearLayoutMenuPad).getVisibility());
	}

	/** Clear all on a filled cell while cell 0 is empty asks, then empties the cells not shown too. */
	@Test
	public void clearAllOnAnyFilledCellEmptiesEveryCell() {
		thirdCellFilledThenTwoColumns();
		Phone.tap(WorkSpace.workLayer, 220, 150);
		pick(picture("b.jpg"));
		Phone.tap(WorkSpace.workLayer, 220, 150);
		press(R.id.linearLayoutMenuPad, R.string.clear_all);
		confirm();
		for (int i = 0; i < WorkSpace.imageBitmaps.length; i++) {
			assertNull(WorkSpace.imageBitmaps[i]);
			assertNull(WorkSpace.imageUris[i]);
		}
	}

	/** A filled cell's pad: Change picks again, Delete empties the cell. */
	@Test
	public void padChangesAndDeletesTheCellsPhoto() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 220, 150);
		pick(picture("a.jpg"));
		Phone.tap(WorkSpace.workLayer, 220, 150);
		assertEquals(View.VISIBLE, collage.findViewById(R.id.linearLayoutMenuPad).getVisibility());
		press(R.id.linearLayoutMenuPad, R.string.change);
		Uri other = Phone.picture("b.jpg", 20, 20, Color.GREEN, Color.GREEN);
		pick(other);
		assertEquals(other, WorkSpace.imageUris[1]);
		assertEquals(20, WorkSpace.imageBitmaps[1].getWidth());

		Phone.tap(WorkSpace.workLayer, 220, 150);
		press(R.id.linearLayoutMenuPad, R.string.delete);
		assertNull(WorkSpace.imageBitmaps[1]);
		assertNull(WorkSpace.imageUris[1]);
		assertSame(WorkSpace.bitmapAddImage, ((BitmapDrawable) cell(1).getDrawable()).getBitmap());
	}

	/** Crop gets the picture's file; its square cut comes back into the cell and its file goes. */
	@Test
	public void padCropPutsCropsResultInTheCell() {
		open(1);
		Uri picture = picture("a.jpg");
		Phone.tap(WorkSpace.workLayer, 220, 150);
		pick(picture);
		Phone.tap(WorkSpace.workLayer, 220, 150);
		press(R.id.linearLayoutMenuPad, R.string.crop);
		Crop crop = loaded(Phone.next(collage, Crop.class));
		assertEquals(Phone.file(picture).getPath(), crop.getIntent().getData().getPath());
		assertEquals(1, crop.getIntent().getIntExtra("image_n", -1));
		crop.findViewById(R.id.btn_gallery).findViewById(2).performClick();
		Phone.elapse(1000);
		((ViewGroup) ((ViewGroup) crop.findViewById(R.id.crop_gallery)).getChildAt(1)).getChildAt(0).performClick();
		crop.findViewById(R.id.pic_apply_layout).performClick();
		Phone.elapse(1000);
		done(crop);
		assertEquals(WorkSpace.imageBitmaps[1].getWidth(), WorkSpace.imageBitmaps[1].getHeight());
		assertFalse(new File(shadowOf(crop).getResultIntent().getData().getPath()).exists());
	}

	/** Crop opens a picture whose name ends in upper-case .JPG, as the editor does. */
	@Test
	public void padCropOpensAnUpperCaseJpg() {
		open(0);
		Phone.tap(WorkSpace.workLayer, 150, 150);
		pick(Phone.picture("DSC_0001.JPG", 40, 30, Color.RED, Color.BLUE));
		Phone.tap(WorkSpace.workLayer, 150, 150);
		press(R.id.linearLayoutMenuPad, R.string.crop);
		assertFalse(loaded(Phone.next(collage, Crop.class)).isFinishing());
	}

	/** The editor gets the picture's file; its turned picture comes back into the cell. */
	@Test
	public void padEditPutsTheEditorsResultInTheCell() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 70, 150);
		pick(picture("a.jpg"));
		Phone.tap(WorkSpace.workLayer, 70, 150);
		press(R.id.linearLayoutMenuPad, R.string.edit);
		ImageRemake editor = loaded(Phone.next(collage, ImageRemake.class));
		assertEquals(0, editor.getIntent().getIntExtra("image_n", -1));
		editorTool(editor, 8, R.id.rotate_right);
		done(editor);
		// the 4:3 picture, turned upright
		assertEquals(WorkSpace.imageBitmaps[0].getWidth() * 4, WorkSpace.imageBitmaps[0].getHeight() * 3);
		assertNull(WorkSpace.imageBitmaps[1]);
	}

	/** Clear all asks first, and still does after ten pictures were decoded. */
	@Test
	public void clearAllAfterTenPicturesAsksThenEmptiesEveryCell() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 70, 150);
		pick(picture("a.jpg"));
		for (int i = 0; i < 10; i++) {
			Phone.tap(WorkSpace.workLayer, 220, 150);
			if (i > 0) {
				press(R.id.linearLayoutMenuPad, R.string.change);
			}
			pick(picture("b" + i + ".jpg"));
		}
		Phone.tap(WorkSpace.workLayer, 220, 150);
		press(R.id.linearLayoutMenuPad, R.string.clear_all);
		assertEquals(collage.getString(R.string.are_u_sure_clear),
				shadowOf(dialog()).getMessage().toString());
		confirm();
		assertNull(WorkSpace.imageBitmaps[0]);
		assertNull(WorkSpace.imageBitmaps[1]);
		assertNull(WorkSpace.imageUris[0]);
		assertNull(WorkSpace.imageUris[1]);
	}

	// ------------------------------------------------------------------ layouts

	/** The layout tool lists every layout, marks the current one; a tap applies one and closes. */
	@Test
	public void layoutChooserAppliesSimpleAndFancyLayouts() {
		open(1);
		tool(R.string.tool_layout);
		GridFragment chooser = (GridFragment) WorkSpace.currentView;
		ViewGroup row = (ViewGroup) chooser.currentGridImageButton.getParent();
		assertEquals(63 + 64, row.getChildCount());
		assertEquals(1, chooser.currentGridImageButton.getTag());
		row.findViewWithTag(3).performClick();
		Phone.elapse(50);
		assertTrue(WorkSpace.workLayer instanceof GridImagesViewSimple);
		assertEquals(3, ((ViewGroup) layer("layerImages")).getChildCount());
		assertEquals(View.GONE, collage.findViewById(R.id.fragment_continer).getVisibility());
		assertNull(WorkSpace.currentView);
		assertFalse(chooser.isAdded());

		layout(260);
		assertTrue(WorkSpace.workLayer instanceof GridImagesViewFancy);
		assertNull(WorkSpace.currentView);
	}

	/** The chooser's menu item Clear empties every cell (it starts no service). */
	@Test
	public void layoutChoosersClearEmptiesTheCells() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 70, 150);
		pick(picture("a.jpg"));
		tool(R.string.tool_layout);
		Menu menu = new RoboMenu(collage);
		collage.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_grid_clear));
		shadowOf(collage).clickMenuItem(R.id.action_grid_clear);
		assertNull(WorkSpace.imageBitmaps[0]);
		assertSame(WorkSpace.bitmapAddImage, ((BitmapDrawable) cell(0).getDrawable()).getBitmap());
		assertNull(shadowOf(collage.getApplication()).getNextStartedService());
	}

	/** The style tool's Ratio tab, then its ratio button n (0 is 1:1, 5 is 2:1). */
	private void ratio(int n) {
		tool(R.string.tool_style);
		click(R.id.imageButtonStyleBottomRatio);
		((ViewGroup) collage.findViewById(R.id.linearLayoutStyleRatioButtons)).getChildAt(n).performClick();
	}

	/** Style's ratio 2:1, a new layout, then ratio 1:1: the layers and photos fill the square again. */
	@Test
	public void ratioAfterALayoutChangeSizesTheLayers() {
		open(1);
		for (int layout : new int[] { 1, 262 }) {
			ratio(5);
			click(R.id.ok);
			layout(layout);
			ratio(0);
			Phone.idle();
			for (String name : new String[] { "layerBackground", "layerShadow", "layerImages", "layerBorder" })
				assertEquals(name, 293, layer(name).getHeight());
			assertTrue(piece(0).getHeight() > 280);
			click(R.id.ok);
		}
	}

	/** Random picks simple (0-62) and fancy (256-319) layouts about as often. */
	@Test
	public void randomPicksSimpleAndFancyLayouts() {
		open(0);
		boolean simple = false;
		boolean fancy = false;
		for (int i = 0; i < 30; i++) {
			click(R.id.random);
			simple |= WorkSpace.workLayer instanceof GridImagesViewSimple;
			fancy |= WorkSpace.workLayer instanceof GridImagesViewFancy;
			assertTrue(((ViewGroup) layer("layerImages")).getChildCount() > 0);
		}
		assertTrue(simple && fancy);
	}

	// ------------------------------------------------------------------ style

	private SeekBar bar(int id, int progress) {
		SeekBar bar = (SeekBar) collage.findViewById(id);
		bar.setProgress(progress);
		return bar;
	}

	@Test
	public void styleShapeSetsBorderCornerAndShadow() {
		open(1);
		tool(R.string.tool_style);
		assertTrue(WorkSpace.currentView instanceof StyleFragment);
		int margin = ((ViewGroup.MarginLayoutParams) cell(0).getLayoutParams()).leftMargin;
		bar(R.id.seekBarBorder, 50);
		assertEquals(0.05f, WorkSpace.lineThinkness, 1e-6f);
		assertTrue(((ViewGroup.MarginLayoutParams) cell(0).getLayoutParams()).leftMargin > margin);
		bar(R.id.seekBarCorner, 50);
		assertEquals(25f, WorkSpace.cornerRadius, 1e-6f);
		assertEquals(25f, (Float) ReflectionHelpers.getField(cell(0), "mCornerRadius"), 1e-6f);
		assertNull(layer("layerShadow").getBackground());
		bar(R.id.seekBarShadow, 50);
		assertEquals(2.5f, WorkSpace.shadowSize, 1e-6f);
		assertNotNull(layer("layerShadow").getBackground());
		click(R.id.ok);
		assertNull(WorkSpace.currentView);
	}

	@Test
	public void styleBackgroundTakesColourPatternAndPhoto() {
		open(1);
		tool(R.string.tool_style);
		Phone.idle();
		TextView tab = (TextView) Phone.find(collage.findViewById(R.id.imageButtonStyleBottomBg), collage.getString(R.string.tool_background));
		assertEquals("the tab's word is broken", 1, tab.getLayout().getLineCount());
		click(R.id.imageButtonStyleBottomBg);
		assertEquals(View.VISIBLE, collage.findViewById(R.id.linearLayoutStyleBg).getVisibility());
		bar(R.id.seekBarStyleColor, 5);
		assertEquals(WorkSpace.selColors[5], ((ColorDrawable) layer("layerBackground").getBackground()).getColor());
		assertEquals(5, WorkSpace.bgColorNum);
		ViewGroup patterns = (ViewGroup) collage.findViewById(R.id.linearLayoutStyleBgButtons);
		assertEquals(WorkSpace.bgImagePatternResourceIds.length, patterns.getChildCount());
		patterns.getChildAt(2).performClick();
		assertEquals(2, WorkSpace.bgImageNum);
		assertEquals(-1, WorkSpace.bgColorNum);

		click(R.id.imageButtonStyleBottomImage);
		pick(Phone.picture("bg.jpg", 40, 30, Color.GREEN, Color.GREEN));
		Bitmap bg = ((BitmapDrawable) layer("layerBackground").getBackground()).getBitmap();
		assertEquals(20, bg.getWidth());
		assertTrue(Color.green(bg.getPixel(10, 7)) > 180 && Color.red(bg.getPixel(10, 7)) < 80);
	}

	@Test
	public void styleFrameAndRatio() {
		open(1);
		tool(R.string.tool_style);
		click(R.id.imageButtonStyleBottomFrame);
		ViewGroup frames = (ViewGroup) collage.findViewById(R.id.linearLayoutStyleFrameButtons);
		assertEquals(27, frames.getChildCount());
		frames.findViewWithTag(3).performClick();
		assertEquals(3, WorkSpace.borderImageNum);
		assertNotNull(layer("layerBorder").getBackground());
		frames.findViewWithTag(-1).performClick();
		assertNull(layer("layerBorder").getBackground());

		click(R.id.imageButtonStyleBottomRatio);
		ViewGroup ratios = (ViewGroup) collage.findViewById(R.id.linearLayoutStyleRatioButtons);
		ratios.getChildAt(1).performClick();
		assertTrue(ratios.getChildAt(1).isSelected());
		assertEquals(293, WorkSpace.workLayer.getLayoutParams().width);
		assertEquals(195, WorkSpace.workLayer.getLayoutParams().height);
		assertEquals(195, WorkSpace.layerStickers.getLayoutParams().height);
	}

	/** Coming back to the screen (from a picker, or Home) leaves one row of each kind. */
	@Test
	public void styleRowsStayOnceWhenTheScreenComesBack() {
		open(1);
		tool(R.string.tool_style);
		screen.pause().stop();
		screen.restart().resume();
		assertEquals(WorkSpace.bgImagePatternResourceIds.length,
				((ViewGroup) collage.findViewById(R.id.linearLayoutStyleBgButtons)).getChildCount());
		assertEquals(27, ((ViewGroup) collage.findViewById(R.id.linearLayoutStyleFrameButtons)).getChildCount());
	}

	@Test
	public void scrapbooksStyleRowsStayOnceWhenTheScreenComesBack() {
		Phone.setUp();
		ActivityController<Scrap_Home> book = Phone.fromHome(R.id.book, Scrap_Home.class);
		Phone.elapse(50);
		Phone.find(book.get().findViewById(R.id.cam_layout), book.get().getString(R.string.tool_style)).performClick();
		Phone.elapse(50);
		book.pause().stop();
		book.restart().resume();
		assertEquals(WorkSpace.bgImagePatternResourceIds.length,
				((ViewGroup) book.get().findViewById(R.id.linearLayoutStyleBgButtons)).getChildCount());
		assertEquals(27, ((ViewGroup) book.get().findViewById(R.id.linearLayoutStyleFrameButtons)).getChildCount());
	}

	// ------------------------------------------------------------------ stickers and text

	@Test
	public void stickerToolAddsTheGroupsStickerAtTheBarsOpacity() {
		open(0);
		tool(R.string.tool_sticker);
		ViewGroup groups = (ViewGroup) collage.findViewById(R.id.linearLayoutStickerGroupButtons);
		assertEquals(7, groups.getChildCount());
		groups.getChildAt(2).performClick();
		assertTrue(groups.getChildAt(2).isSelected());
		assertFalse(groups.getChildAt(0).isSelected());
		ViewGroup stickers = (ViewGroup) collage.findViewById(R.id.linearLayoutStickerButtons);
		assertEquals(WorkSpace.stickerCountofGroup[2], stickers.getChildCount());
		Phone.assertOnScreen(collage.findViewById(R.id.relativeLayoutMainWork));
		Phone.assertOnScreen((View) groups.getParent());
		click(R.id.imageButtonStickerOpacity);
		SeekBar opacity = bar(R.id.seekBarStickerOpacity, 50);
		assertEquals(View.VISIBLE, opacity.getVisibility());
		Phone.assertOnScreen(opacity);
		stickers.getChildAt(1).performClick();
		Sticker_Dragging sticker = (Sticker_Dragging) top(WorkSpace.layerStickers);
		assertEquals(0.5f, sticker.getMyAlpha(), 1e-6f);
		opacity.setProgress(30);
		assertEquals(0.3f, sticker.getMyAlpha(), 1e-6f);
		click(R.id.ok);
		assertNull(WorkSpace.currentView);
		assertSame(sticker, top(WorkSpace.layerStickers));
	}

	@Test
	public void galleryPhotoBecomesASticker() {
		open(0);
		Uri picture = picture("a.jpg");
		tool(R.string.tool_photo);
		pick(picture);
		StickerImageView sticker = (StickerImageView) top(WorkSpace.layerStickers);
		assertEquals(Phone.file(picture).getPath(), sticker.getTag());
	}

	@Test
	public void galleryFileThatIsNoPictureMakesNoSticker() throws Exception {
		open(0);
		Uri broken = picture("broken.jpg");
		Files.write(Phone.file(broken).toPath(), "not a picture".getBytes());
		tool(R.string.tool_photo);
		pick(broken);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		assertEquals(collage.getString(R.string.invalid_img), ShadowToast.getTextOfLatestToast());
	}

	private StickerImageView writeText(String text) {
		tool(R.string.tool_text);
		assertTrue(WorkSpace.currentView instanceof TextFragment);
		((EditText) collage.findViewById(R.id.edittextText)).setText(text);
		click(R.id.imageButtonTextFont);
		collage.findViewById(R.id.viewPagerTextFont).findViewById(R.id.buttonFont2).performClick();
		click(R.id.imageButtonTextColor);
		bar(R.id.seekBarTextColor, 5);
		bar(R.id.seekBarTextColorOpacity, 40);
		click(R.id.imageButtonTextShadow);
		bar(R.id.seekBarTextShadowColor, 4);
		bar(R.id.seekBarTextShadowOffset, 25);
		click(R.id.imageButtonTextBg);
		((ViewGroup) collage.findViewById(R.id.linearLayoutTextBgButtons)).getChildAt(3).performClick();
		bar(R.id.seekBarTextBgOpacity, 50);
		click(R.id.ok);
		return (StickerImageView) top(WorkSpace.layerStickers);
	}

	@Test
	public void textToolAddsATextStickerInItsFontColourShadowAndBackground() {
		open(0);
		StickerImageView sticker = writeText("Hi");
		assertEquals("Hi", sticker.getText());
		assertEquals(2, sticker.getFontNum());
		assertEquals(WorkSpace.selColors[5], sticker.getTextColor());
		assertEquals(0.4f, sticker.getTextAlpha(), 1e-6f);
		assertEquals(WorkSpace.selColors[4], sticker.getShadowColor());
		assertEquals(0.5f, sticker.getShadowSize(), 1e-6f);
		assertEquals(3, sticker.getTextBackground());
		assertEquals(0.5f, sticker.getMyAlpha(), 1e-6f);
		assertNull(WorkSpace.currentView);
		assertEquals(View.GONE, collage.findViewById(R.id.fragment_continer).getVisibility());
	}

	@Test
	public void doubleTapOnATextStickerEditsIt() {
		open(0);
		StickerImageView sticker = writeText("Hi");
		float x = sticker.getWidth() / 2f;
		float y = sticker.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(sticker, t, MotionEvent.ACTION_DOWN, x, y);
		touch(sticker, t + 50, MotionEvent.ACTION_UP, x, y);
		touch(sticker, t + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(sticker, t + 200, MotionEvent.ACTION_UP, x, y);
		Phone.elapse(50);
		assertTrue(WorkSpace.currentView instanceof TextFragment);
		EditText text = (EditText) collage.findViewById(R.id.edittextText);
		assertEquals("Hi", text.getText().toString());
		text.setText("Yo");
		click(R.id.ok);
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		StickerImageView edited = (StickerImageView) top(WorkSpace.layerStickers);
		assertNotSame(sticker, edited);
		assertEquals("Yo", edited.getText());
		assertEquals(2, edited.getFontNum());
	}

	/** The finished scrapbook screen is forgotten: the collage's own text tool closes on OK. */
	@Test
	public void textOkAfterAScrapbookVisitClosesTheCollagesTextTool() {
		Phone.setUp();
		ActivityController<Scrap_Home> book = Phone.fromHome(R.id.book, Scrap_Home.class);
		book.get().onBackPressed();
		book.pause().stop().destroy();
		open(Phone.next(book.get(), Main_Load.class), 0);
		tool(R.string.tool_text);
		((EditText) collage.findViewById(R.id.edittextText)).setText("Hi");
		click(R.id.ok);
		assertNull(WorkSpace.currentView);
		assertEquals(View.GONE, collage.findViewById(R.id.fragment_continer).getVisibility());
		assertEquals(View.VISIBLE, collage.findViewById(R.id.linearLayoutMainBottom).getVisibility());
		assertEquals("Hi", ((StickerImageView) top(WorkSpace.layerStickers)).getText());
	}

	// ------------------------------------------------------------------ save, share, saved pictures

	/** The one saved picture: C_<time>.jpg, 1024 x 1024, media-scanned, showing the cell's photo. */
	private static File savedCollage() {
		File file = Phone.savedPicture("Collage", "C");
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		assertEquals(1024, bitmap.getWidth());
		assertEquals(1024, bitmap.getHeight());
		// the cell's photo covers it, cut to the cell: its red left part, then the blue one
		assertTrue(Color.red(bitmap.getPixel(300, 512)) > 180 && Color.blue(bitmap.getPixel(300, 512)) < 80);
		assertTrue(Color.blue(bitmap.getPixel(900, 512)) > 180 && Color.red(bitmap.getPixel(900, 512)) < 80);
		return file;
	}

	private void filled() {
		Phone.tap(WorkSpace.workLayer, 150, 150);
		pick(picture("a.jpg"));
	}

	@Test
	public void saveWritesTheCollageThenShowsTheSaveScreen() {
		open(0);
		filled();
		click(R.id.pic_done_layout1);
		confirm();
		savedCollage();
		assertTrue(collage.getSupportFragmentManager().findFragmentById(R.id.fragment_continer) instanceof Save_All_Fragment);
		assertEquals(View.VISIBLE, collage.findViewById(R.id.fragment_continer).getVisibility());
		Phone.assertWordsRead(collage.findViewById(R.id.fragment_continer));
	}

	/** The top bar's Clear with the save screen open empties the cells. */
	@Test
	public void clearWithTheSaveScreenOpenEmptiesTheCells() {
		open(0);
		filled();
		click(R.id.pic_done_layout1);
		confirm();
		assertEquals(View.VISIBLE, collage.findViewById(R.id.clr_images).getVisibility());
		click(R.id.clr_images);
		assertNull(WorkSpace.imageBitmaps[0]);
	}

	/** Under 3 MB free, save writes nothing and the main screen stays. */
	@Test
	public void saveWithLowStorageWritesNothing() {
		open(0);
		filled();
		Phone.freeStorageMb(2);
		click(R.id.pic_done_layout1);
		confirm();
		assertEquals(0, Phone.saved("Collage").length);
		assertNull(WorkSpace.currentView);
	}

	@Test
	public void shareSavesTheCollageThenShowsTheShareScreen() {
		open(0);
		filled();
		click(R.id.share);
		confirm();
		savedCollage();
		assertTrue(collage.getSupportFragmentManager().findFragmentById(R.id.fragment_continer) instanceof Main_Share_Fragment);
		Phone.assertWordsRead(collage.findViewById(R.id.fragment_continer));
	}

	/** The saved pictures are listed; a long press offers Delete (and opens no viewer), which deletes the file. */
	@Test
	public void viewImagesListsTheSavedCollagesAndDeleteRemovesOne() {
		open(0);
		filled();
		click(R.id.pic_done_layout1);
		confirm();
		File file = savedCollage();
		shadowOf(collage).clickMenuItem(R.id.action_view_image);
		assertTrue(collage.isFinishing());
		VideoViewActivity viewer = Phone.next(collage, VideoViewActivity.class);
		Phone.idle();
		GridView grid = (GridView) viewer.findViewById(R.id.grid);
		assertEquals(1, grid.getAdapter().getCount());
		View item = grid.getChildAt(0);
		while (shadowOf(viewer).getNextStartedActivity() != null) {
			// the screens started before
		}
		float x = item.getLeft() + item.getWidth() / 2f;
		float y = item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(grid, t, MotionEvent.ACTION_DOWN, x, y);
		Phone.elapse(1000);
		touch(grid, t + 1000, MotionEvent.ACTION_UP, x, y);
		Phone.elapse(500);
		assertNull(shadowOf(viewer).getNextStartedActivity());
		AlertDialog options = dialog();
		options.getListView().performItemClick(null, 0, 0);
		Phone.idle();
		confirm();
		assertFalse(file.exists());
	}

	/** Back closes an open tool first, then goes back to the layout picker. */
	@Test
	public void backClosesTheToolThenReturnsToTheLayoutPicker() {
		open(0);
		tool(R.string.tool_style);
		Object style = WorkSpace.currentView;
		collage.onBackPressed();
		assertNull(WorkSpace.currentView);
		assertFalse(((StyleFragment) style).isAdded());
		assertFalse(collage.isFinishing());
		collage.onBackPressed();
		assertTrue(collage.isFinishing());
		Intent tabs = shadowOf(collage).getNextStartedActivity();
		assertEquals(Tabs_HomeActivity.class.getName(), tabs.getComponent().getClassName());
		assertEquals("Backpress", tabs.getStringExtra("backpress"));
		screen.pause().stop().destroy();
		assertNull(WorkSpace.mainActivity);
	}

	private static int margin(int cell, boolean right) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cell(cell).getLayoutParams();
		return right ? params.rightMargin : params.leftMargin;
	}

	/** Two columns: a drag from the outer border moves nothing, a drag on the divider moves it. */
	@Test
	public void dragOnTheDividerMovesItAndOnTheBorderNothing() {
		open(1);
		int right = margin(0, true);
		int left = margin(1, false);
		drag(1, 150, 10, 0);
		assertEquals(right, margin(0, true));
		drag(146, 150, 30, 0);
		assertEquals(right - 30, margin(0, true), 1);
		assertEquals(left + 30, margin(1, false), 1);
	}

	/** After a pinch, the finger left on the photo drags it from where it is: in a cell and in fancy layout 314. */
	@Test
	public void dragAfterAPinchGoesOnFromTheFingerLeft() {
		open(0);
		filled();
		for (int fancy = 0; fancy < 2; fancy++) {
			View grid = WorkSpace.workLayer;
			long t = SystemClock.uptimeMillis();
			touch(grid, t, MotionEvent.ACTION_DOWN, 150, 150);
			touch(grid, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 150, 200, 150);
			touch(grid, t + 20, MotionEvent.ACTION_MOVE, 130, 150, 220, 150);
			float x = matrix(piece(0), Matrix.MTRANS_X);
			touch(grid, t + 30, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 150, 220, 150);
			touch(grid, t + 40, MotionEvent.ACTION_MOVE, 120, 150);
			assertEquals(x - 10, matrix(piece(0), Matrix.MTRANS_X), 0.01f);
			touch(grid, t + 50, MotionEvent.ACTION_UP, 120, 150);
			Phone.elapse(400);
			layout(314);
		}
	}

	/** An empty fancy piece shows the add-picture mark just covering the piece, not zoomed further. */
	@Test
	public void emptyFancyPieceShowsTheAddPictureCoveringIt() {
		open(0);
		layout(314);
		ImageView piece = piece(0);
		RectF frame = ((FuncyImageView) piece).imageDescription.getRect();
		float width = Math.min(piece.getWidth(), frame.width());
		float height = Math.min(piece.getHeight(), frame.height());
		float cover = Math.max(width / piece.getDrawable().getIntrinsicWidth(), height / piece.getDrawable().getIntrinsicHeight());
		assertEquals(cover, matrix(piece, Matrix.MSCALE_X), 0.01f);
	}

	/**
	 * Dragging the scale and rotate corner of a sticker of the sticker tool 10 degrees about its
	 * centre turns the sticker by 10 degrees at the same size.
	 */
	@Test
	public void stickerCornerTurnsTheStickerAboutItsCentre() {
		open(0);
		tool(R.string.tool_sticker);
		((ViewGroup) collage.findViewById(R.id.linearLayoutStickerGroupButtons)).getChildAt(2).performClick();
		((ViewGroup) collage.findViewById(R.id.linearLayoutStickerButtons)).getChildAt(1).performClick();
		Sticker_Dragging sticker = (Sticker_Dragging) top(WorkSpace.layerStickers);
		click(R.id.ok);
		Phone.idle();
		float x = sticker.getWidth() - 5;
		float y = sticker.getHeight() - 5;
		float scale = sticker.getScaleX();
		Matrix turn = new Matrix();
		turn.setRotate(10, sticker.myWidth / 2, sticker.myHeight / 2);
		float[] to = { x, y };
		turn.mapPoints(to);
		long t = SystemClock.uptimeMillis();
		touch(sticker, t, MotionEvent.ACTION_DOWN, x, y);
		touch(sticker, t + 20, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(sticker, t + 40, MotionEvent.ACTION_UP, to[0], to[1]);
		assertEquals(10, sticker.getRotation(), 0.5f);
		assertEquals(scale, sticker.getScaleX(), 1e-3f);
	}

	/** A picked background file that is no picture leaves the background as it was. */
	@Test
	public void backgroundFromAFileThatIsNoPictureLeavesTheBackground() throws Exception {
		open(1);
		tool(R.string.tool_style);
		Object before = layer("layerBackground").getBackground();
		click(R.id.imageButtonStyleBottomImage);
		Uri broken = picture("bg.jpg");
		Files.write(Phone.file(broken).toPath(), "not a picture".getBytes());
		pick(broken);
		assertSame(before, layer("layerBackground").getBackground());
	}

	/** The editor's changed picture for cell 1 (request 0x2000 + 1) goes into that cell, not the background. */
	@Test
	public void changedPictureGoesIntoItsCellOnly() {
		open(1);
		Phone.tap(WorkSpace.workLayer, 220, 150);
		pick(picture("a.jpg"));
		Uri changed = Phone.picture("b.jpg", 20, 20, Color.GREEN, Color.GREEN);
		collage.onActivityResult(0x2000 + 1, Activity.RESULT_OK, Phone.picked(changed).putExtra("bitmap-changed", true));
		assertEquals(20, WorkSpace.imageBitmaps[1].getWidth());
		assertTrue(layer("layerBackground").getBackground() instanceof ColorDrawable);
	}

	private Crop cropOfCell0() {
		Phone.tap(WorkSpace.workLayer, 150, 150);
		press(R.id.linearLayoutMenuPad, R.string.crop);
		return Phone.next(collage, Crop.class);
	}

	/** A quick Back in Crop asks before leaving, and Crop stays open behind the question. */
	@Test
	public void backInCropAsksBeforeLeaving() {
		open(0);
		filled();
		Crop crop = loaded(cropOfCell0());
		crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(crop.getString(R.string.leave_edt), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertFalse(crop.isFinishing());
	}

	/** Crop on a picture that can no longer be read (its file cut short) says so and closes. */
	@Test
	public void cropOfAnUnreadablePictureSaysSoAndCloses() throws Exception {
		open(0);
		Uri picture = picture("a.jpg");
		Phone.tap(WorkSpace.workLayer, 150, 150);
		pick(picture);
		Files.write(Phone.file(picture).toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		Crop crop = cropOfCell0();
		for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
			SystemClock.sleep(10);
			Phone.idle();
		}
		assertTrue(crop.isFinishing());
		assertEquals("Image Format not supported .", ShadowToast.getTextOfLatestToast());
	}

	/** The StartApp ad as the save and share screens ask for it: the screen each ask names. */
	@Implements(StartAppAd.class)
	public static class StartAppAds {
		static final List<Context> shownOn = new ArrayList<Context>();

		@Implementation
		protected static void onBackPressed(Context screen) {
			shownOn.add(screen);
		}
	}

	/** The save and share screens show their ad after three seconds, but not once they are left. */
	@Test
	@Config(shadows = StartAppAds.class, instrumentedPackages = "com.startapp")
	public void saveAndShareScreensShowNoAdOnceLeft() {
		open(0);
		filled();
		StartAppAds.shownOn.clear();
		for (int button : new int[] { R.id.pic_done_layout1, R.id.share }) {
			click(button);
			confirm();
			collage.onBackPressed();
			Phone.elapse(3500);
		}
		assertEquals(0, StartAppAds.shownOn.size());
		click(R.id.share);
		confirm();
		Phone.elapse(3500);
		assertEquals(Arrays.asList((Context) collage), StartAppAds.shownOn);
	}

	/** A large photo fills its cell at no more pixels than the collage's budget, its sides kept. */
	@Test
	public void aLargePhotoFillsItsCellScaledDown() {
		open(0);
		Phone.tap(WorkSpace.workLayer, 150, 150);
		pick(Phone.picture("big.jpg", 2400, 1600, Color.RED, Color.BLUE));
		Bitmap shown = WorkSpace.imageBitmaps[0];
		assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() * shown.getHeight() <= collage.IMAGE_MAX_SIZE);
		assertEquals(3 * shown.getHeight(), 2 * shown.getWidth());
		int left = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
		assertTrue(Color.red(left) > 180 && Color.blue(left) < 80);
	}
}
