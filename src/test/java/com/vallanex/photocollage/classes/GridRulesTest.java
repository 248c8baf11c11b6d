package com.vallanex.photocollage.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.vallanex.photocollage.WorkSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules the collage grid views rest on, joined as the collage screen joins them: the work
 * area size in WorkSpace, the view made on the host, setGridNumber, then the hit test that the
 * tap code uses. Also two views that no screen sets up: a cell with a mask, and the zoomable
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {

	/** The grid views call their host back on taps, as the collage screen does. */
	public static class Host extends Activity implements GridImagesView.OnGridImagesViewListener {
		public void onRequestPopupMenu(int imageNumber, Point pos) {}
		public void onRequestImage(int imageNumber) {}
		public void onSelectedSticker(StickerImageView stiView) {}
	}

	static final int SIDE = 400;
	Host host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Host.class).create().get();
		WorkSpace.width = WorkSpace.height = WorkSpace.maxWorkWidhtHeight = SIDE;
		WorkSpace.lineThinkness = 0.01f;
		WorkSpace.shadowSize = 0;
		WorkSpace.cornerRadius = 0;
		Arrays.fill(WorkSpace.imageBitmaps, null);
	}

	GridImagesViewSimple simple(int n) {
		GridImagesViewSimple view = new GridImagesViewSimple(host);
		WorkSpace.workLayer = view;
		view.setGridNumber(n);
		return view;
	}

	GridImagesViewFancy fancy(int n) {
		GridImagesViewFancy view = new GridImagesViewFancy(host);
		WorkSpace.workLayer = view;
		view.setGridNumber(n);
		return view;
	}

	@Test
	public void simpleLayoutsHitEachCellAtItsCentreAndMissOnTheBorder() {
		for (int n = 0; n < 63; n++) {
			GridImagesViewSimple view = simple(n);
			int cells = view._images.size();
			assertTrue("layout " + n, cells >= 1 && cells <= WorkSpace.imageBitmaps.length);
			for (int i = 0; i < cells; i++) {
				ImageDescription d = view._images.get(i);
				Point centre = new Point((int) ((d.fLeftM + SIDE - d.fRightM) / 2), (int) ((d.fTopM + SIDE - d.fBottomM) / 2));
				assertEquals("layout " + n + " cell " + i, i, view.getImageNumberAtPoint(centre));
			}
			WorkSpace.image_Size = WorkSpace.imageBitmaps.length;
			assertEquals("layout " + n, -1, view.getImageNumberAtPoint(new Point(1, 1)));
			assertEquals(cells, WorkSpace.image_Size);
		}
		assertEquals(1, simple(0)._images.size());
		GridImagesViewSimple columns = simple(1);
		assertEquals(0, columns.getImageNumberAtPoint(new Point(SIDE / 4, SIDE / 2)));
		assertEquals(1, columns.getImageNumberAtPoint(new Point(SIDE * 3 / 4, SIDE / 2)));
		GridImagesViewSimple rows = simple(2);
		assertEquals(0, rows.getImageNumberAtPoint(new Point(SIDE / 2, SIDE / 4)));
		assertEquals(1, rows.getImageNumberAtPoint(new Point(SIDE / 2, SIDE * 3 / 4)));
	}

	@Test
	public void fancyLayoutsHaveEveryPieceTappableAndMissOutsideTheShapes() {
		for (int n = 256; n < 320; n++) {
			GridImagesViewFancy view = fancy(n);
			int pieces = view._images.size();
			assertTrue("layout " + n, pieces >= 1 && pieces <= WorkSpace.imageBitmaps.length);
			assertEquals(pieces, view.layerImages.getChildCount());
			for (int i = 0; i < pieces; i++)
				assertTrue("layout " + n + " piece " + i, tappable(view, i));
		}
		// 304 is a single heart, 314 a single circle: their corners lie outside the shape.
		for (int n : new int[] { 304, 314 }) {
			GridImagesViewFancy view = fancy(n);
			assertEquals(0, view.getImageNumberAtPoint(new Point(SIDE / 2, SIDE / 2)));
			WorkSpace.image_Size = WorkSpace.imageBitmaps.length;
			assertEquals(-1, view.getImageNumberAtPoint(new Point(4, 4)));
			assertEquals(1, WorkSpace.image_Size);
		}
	}

	/** Some point of the piece's box, its centre first, is hit as that piece. */
	static boolean tappable(GridImagesViewFancy view, int piece) {
		RectF r = view._images.get(piece).getRect();
		if (view.getImageNumberAtPoint(new Point((int) r.centerX(), (int) r.centerY())) == piece)
			return true;
		for (int x = 1; x < 8; x++)
			for (int y = 1; y < 8; y++)
				if (view.getImageNumberAtPoint(new Point((int) (r.left + r.width() * x / 8), (int) (r.top + r.height() * y / 8))) == piece)
					return true;
		return false;
	}

	@Test
	public void contentBitmapIsTheSizeAskedAndFilled() {
		GridImagesViewSimple view = simple(1);
		view.setCustomBackgroundColorId(5);
		view.measure(View.MeasureSpec.makeMeasureSpec(SIDE, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(SIDE, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, SIDE, SIDE);

		Bitmap saved = view.getContentBitmap(1024, 1024);
		assertEquals(1024, saved.getWidth());
		assertEquals(1024, saved.getHeight());
		// The background reaches the far corner: the view is drawn scaled over the whole picture.
		assertEquals(WorkSpace.selColors[5], saved.getPixel(1022, 1022));
	}

	/** A touch of the given action with one pointer per (x, y) pair. */
	static MotionEvent event(int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A cell with a mask shows its photo only inside the mask, and a touch keeps the photo's fit. */
	@Test
	public void maskedCellShowsThePhotoOnlyInTheMaskAndKeepsItsFit() {
		CustomImageView cell = new CustomImageView(host);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		cell.setImageBitmap(photo);
		cell.layout(0, 0, 100, 100);
		Bitmap mask = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
		mask.setPixel(0, 0, Color.BLACK);
		mask.setPixel(1, 0, Color.BLACK);
		cell.setMaskBitmap(mask);
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(20, 50));
		assertEquals(0, Color.alpha(shown.getPixel(80, 50)));

		cell.processTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
		cell.processTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 50));
		float[] m = new float[9];
		cell.getImageMatrix().getValues(m);
		assertEquals(100 / 30f, m[Matrix.MSCALE_X], 1e-4f);
	}

	/**
	 * Zooming mode on content 200 wide and 160 high: two fingers spreading from 50 to 70 px zoom
	 * by 1.4 about the centre, and moving both up by 20 px moves the pivot 20 / 1.4 px down the
	 * content, which pans it up.
	 */
	@Test
	public void zoomableLayoutPinchZoomsAndPansUpAndDown() {
		ZoomableRelativeLayout zoom = new ZoomableRelativeLayout(host);
		zoom.layout(0, 0, 200, 200);
		zoom.setMaxValues(200, 160);
		zoom.mStatus = ZoomableRelativeLayout.STATUS_ZOOMING;
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100));
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 170, 100));
		assertEquals(1.4f, zoom.mScaleFactor, 1e-4f);
		zoom.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 80, 170, 80));
		assertEquals(1.4f, zoom.mScaleFactor, 1e-4f);
		assertEquals(100, zoom.mPivotX, 1e-3f);
		assertEquals(100 + 20 / 1.4f, zoom.mPivotY, 1e-3f);
	}
}
