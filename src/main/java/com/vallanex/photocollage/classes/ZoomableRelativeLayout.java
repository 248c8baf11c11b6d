/*
 * A RelativeLayout that draws its children scaled about a pivot and, depending on mStatus, lets
 * the user pinch-zoom and pan, paint freehand strokes over the content, or pass touches to a
 * listener. dispatchTouchEvent maps each touch from screen to content coordinates with the inverse
 * of the scale that dispatchDraw applies, so stored strokes and listener coordinates stay in
 * content space at any zoom. The zoom state (mScaleFactor, mPivotX, mPivotY) is written by scale,
 * restore and getContentBitmap and read by both the draw and touch code. setMaxValues reads the
 * view size, so it gives a usable content size only once the view has been laid out.
 */
package com.vallanex.photocollage.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ZoomableRelativeLayout extends RelativeLayout {

	public static final int STATUS_NONE = 0;
	public static final int STATUS_EVENT_EXPORT = 1;
	public static final int STATUS_ZOOMING = 2;
	public static final int STATUS_DRAWING = 3;

	/**
	 * One finished or in-progress stroke: its path in content coordinates and the paint captured
	 * when it began, so later colour or width changes leave it as drawn.
	 */
	private class DrawingPath {
		public Path path;
		public Paint paint;
	}

	private DrawingPath currentDrawingPath = null;
	/**
	 * Size of the content area, centred in the view; zero until setMaxValues runs.
	 */
	float innerH = 0.f;
	float innerW = 0.f;
	public int mColor = Color.RED;
	/**
	 * Finished strokes, oldest first; created lazily as a synchronized list on the first completed
	 * stroke, so it stays null until then.
	 */
	private List<DrawingPath> mDrawingPaths = null;
	OnZoomableRelativeLayoutTouchEventListener mListener = null;
	public int mPenWidth = 1;
	float mPivotX;
	float mPivotY;
	float mScaleFactor = 1f;

	public int mStatus = STATUS_NONE;
	/**
	 * Distance between the first two pointers at the last handled event, zero when no pinch is in
	 * progress; ratios against it give each zoom step.
	 */
	volatile float o_dis = 0;

	volatile boolean singleClicked = false;
	/**
	 * Screen position of the first pointer at the last pan step; the pivot moves by the change
	 * from here.
	 */
	volatile float touched_ox, touched_oy;

	/**
	 * Screen position of the first pointer in the current event, paired with pointer 1 to measure
	 * pinch spread.
	 */
	volatile float touched_x, touched_y;

	private void addDrawingPath(DrawingPath drawingPath) {
		if (mDrawingPaths == null)
			mDrawingPaths = Collections
					.synchronizedList(new ArrayList<DrawingPath>());
		mDrawingPaths.add(drawingPath);
	}

	/**
	 * A new Paint per stroke from the current mColor and mPenWidth; the width is five times
	 * mPenWidth in content units, so a pen width of 2 gives a 10-unit line that thickens on screen
	 * as the zoom grows.
	 */
	private Paint getCurrentPaint() {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setColor(mColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(5 * mPenWidth);
		return paint;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Children and strokes share one transform, screen = s*c - (s-1)*pivot, so at scale 2 and
		// pivot 100 a content x of 125 lands at 150; the save pairs with the restore before
		// return.
		canvas.scale(mScaleFactor, mScaleFactor, mPivotX, mPivotY);
		super.dispatchDraw(canvas);
		Iterator<DrawingPath> paths = null;
		if (mDrawingPaths != null)
			paths = mDrawingPaths.iterator();
		while (true) {
			if (paths == null || !paths.hasNext()) {
				// The stroke still being drawn goes last so it shows above the finished ones.
				if (null != currentDrawingPath)
					canvas.drawPath(currentDrawingPath.path,
							currentDrawingPath.paint);
				canvas.restore();
				return;
			}
			DrawingPath nextDrawingPath = paths.next();
			canvas.drawPath(nextDrawingPath.path, nextDrawingPath.paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Boolean inContent = false;
		int pointerCount = ev.getPointerCount();
		// Inverse of the draw transform, content = (screen + (s-1)*pivot)/s; with scale 2 and
		// pivot 100 a touch at 150 maps back to 125.
		float x = (ev.getX() + (mScaleFactor - 1) * mPivotX) / mScaleFactor;
		float y = (ev.getY() + (mScaleFactor - 1) * mPivotY) / mScaleFactor;

		// is it inside the content ?
		float fixoffV = (getHeight() - innerH) / 2;
		float fixoffH = (getWidth() - innerW) / 2;

		// Hit test in content space against the centred content rectangle, edges excluded.
		if (y > fixoffV && y < getHeight() - fixoffV && x > fixoffH
				&& x < getWidth() - fixoffH)
			inContent = true;

		touched_x = ev.getX();
		touched_y = ev.getY();

		// Down, move and up are all forwarded with content coordinates, but only while the touch
		// is inside the content.
		if (mStatus == STATUS_EVENT_EXPORT && mListener != null && inContent)
			mListener.OnContentClickEvent(ev.getAction(), x, y);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		// the first finger falls through to start a stroke
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger of a pinch records a start distance and pan origin; o_dis is
			// then zeroed just below, so the zoom step further down needs o_dis to be set again by
			// the pointerCount == 2 check.
			if (mStatus == STATUS_ZOOMING && pointerCount == 2) {
				o_dis = (float) Math.sqrt((touched_x - ev.getX(1))
						* (touched_x - ev.getX(1))
						+ (touched_y - ev.getY(1)) * (touched_y - ev.getY(1)));
				touched_ox = ev.getX();
				touched_oy = ev.getY();
			}
			singleClicked = true;
			o_dis = 0;

			// moveTo and lineTo on the same point make a single tap leave a visible round-capped
			// dot.
			if (mStatus == STATUS_DRAWING) {
				currentDrawingPath = new DrawingPath();
				currentDrawingPath.paint = getCurrentPaint();
				currentDrawingPath.path = new Path();
				currentDrawingPath.path.moveTo(
						(ev.getX() + (mScaleFactor - 1) * mPivotX)
								/ mScaleFactor,
						(ev.getY() + (mScaleFactor - 1) * mPivotY)
								/ mScaleFactor);
				currentDrawingPath.path.lineTo(
						(ev.getX() + (mScaleFactor - 1) * mPivotX)
								/ mScaleFactor,
						(ev.getY() + (mScaleFactor - 1) * mPivotY)
								/ mScaleFactor);
			}

			// Any two-finger down cancels the pending single click.
			if (pointerCount == 2) {
				o_dis = (float) Math.sqrt((touched_x - ev.getX(1))
						* (touched_x - ev.getX(1))
						+ (touched_y - ev.getY(1)) * (touched_y - ev.getY(1)));
				singleClicked = false;
			}

			if (mStatus == STATUS_ZOOMING) {
				if (o_dis > 0 && pointerCount > 1) {
					float o_zoom = mScaleFactor;
					float r_zoom = (float) Math.sqrt((touched_x - ev.getX(1))
							* (touched_x - ev.getX(1))
							+ (touched_y - ev.getY(1))
							* (touched_y - ev.getY(1))) / o_dis;
					o_dis = (float) Math.sqrt((touched_x - ev.getX(1))
							* (touched_x - ev.getX(1))
							+ (touched_y - ev.getY(1))
							* (touched_y - ev.getY(1)));
					float n_zoom = r_zoom * o_zoom;

					// Steps that would end at a scale of 1 or less are not applied.
					if (n_zoom > 1)
						scale(n_zoom, mPivotX + (touched_ox - ev.getX())
								/ mScaleFactor, mPivotY
								+ (touched_oy - ev.getY()) / mScaleFactor);
				}
				singleClicked = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// The spread of two fingers, kept in o_dis below for the next move's zoom step.
			float dis = pointerCount > 1 ? (float) Math.sqrt((touched_x - ev.getX(1))
					* (touched_x - ev.getX(1))
					+ (touched_y - ev.getY(1)) * (touched_y - ev.getY(1))) : 0;
			if (mStatus == STATUS_ZOOMING) {
				// Panning shifts the pivot by the finger delta divided by the scale, so the content
				// follows the finger at any zoom; two fingers also scale by the ratio of their
				// spread to the spread at the last event.
				scale(o_dis > 0 && dis > 0 ? mScaleFactor * dis / o_dis : mScaleFactor,
						mPivotX + (touched_ox - ev.getX())
						/ mScaleFactor, mPivotY
						+ (touched_oy - ev.getY()) / mScaleFactor);
				touched_ox = ev.getX();
				touched_oy = ev.getY();
			}
			if (mStatus == STATUS_DRAWING) {
				// Relies on a down having started the stroke while in drawing status; otherwise
				// currentDrawingPath is null.
				currentDrawingPath.path.lineTo(
						(ev.getX() + (mScaleFactor - 1) * mPivotX)
								/ mScaleFactor,
						(ev.getY() + (mScaleFactor - 1) * mPivotY)
								/ mScaleFactor);
				invalidate();
			}
			// Stored even outside zoom mode, and zero with one finger, which disables the next
			// move's scale step.
			o_dis = dis;
			singleClicked = false;
			break;

		case MotionEvent.ACTION_UP:
			if (mStatus == STATUS_DRAWING) {
				currentDrawingPath.path.lineTo(
						(ev.getX() + (mScaleFactor - 1) * mPivotX)
								/ mScaleFactor,
						(ev.getY() + (mScaleFactor - 1) * mPivotY)
								/ mScaleFactor);
				// The stroke moves into the history, where undo can remove it; clearing the
				// current one stops dispatchDraw from drawing it twice.
				addDrawingPath(currentDrawingPath);
				currentDrawingPath = null;
				invalidate();
			}
			o_dis = 0;
			singleClicked = false;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;

		default:
			break;
		}
		// Every event is consumed, and since super.dispatchTouchEvent is never called, child views
		// receive no touches.
		return true;
	}

	public Bitmap getContentBitmap(int width, int height) {
		// Resets the zoom directly, bypassing the status check in scale, so the export is
		// unzoomed.
		mScaleFactor = 1;
		invalidate();
		// Maps the content rectangle onto the whole bitmap: with a 1000x1200 view, 800x1000
		// content and a 1600x2000 bitmap, sx and sy are 2 and ox is -200, so content x 100 lands
		// at 0 and x 900 at 1600.
		float sx = (float) width / innerW;
		float sy = (float) height / innerH;
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		float ox = -(this.getWidth() - innerW) * sx / 2;
		float oy = -(this.getHeight() - innerH) * sy / 2;
		c.translate(ox, oy);
		c.scale(sx, sy);

		// draw runs dispatchDraw, so the children and every stroke are rendered into the bitmap.
		this.draw(c);

		return b;
	}

	public void restore() {
		// Leaves the pivot as it is; at scale 1 the pivot has no effect on drawing.
		mScaleFactor = 1;
		invalidate();
	}

	public void scale(float scale, float percentPivotX, float percentPivotY) {
		if (mStatus != STATUS_ZOOMING)
			return;
		mScaleFactor = scale;
		mPivotX = percentPivotX;
		mPivotY = percentPivotY;

		// Clamped to 1..20 before the pivot limits below are worked out.
		mScaleFactor = Math.min(20f, Math.max(1.0f, mScaleFactor));

		float offH = (getWidth() - innerW) / 2;
		float offV = (getHeight() - innerH) / 2;

		// minV is the lowest allowed vertical pivot; it stays 0, leaving the pivot free, at scale
		// 1 or while the zoomed content is still shorter than the view.
		float minV = getHeight() / innerH;
		minV = minV <= mScaleFactor && mScaleFactor != 1 ? Math.min(
				getHeight(), offV / (mScaleFactor - 1) + offV) : 0;

		// Centre the pivot on an axis while the zoomed content still fits across the view.
		if (getWidth() / innerW > mScaleFactor ||
				mScaleFactor == 1)
			mPivotX = getWidth() / 2;

		if (getHeight() / innerH > mScaleFactor ||
				mScaleFactor == 1)
			mPivotY = getHeight() / 2;

		invalidate();

		// At scale 1 this divides by zero and mx becomes infinite, clamped to the view width just
		// below. Content as wide as the view (offH 0) leaves the pivot free; 0/0 would make it NaN.
		float mx = offH == 0 ? 0 : offH / (mScaleFactor - 1) + offH; // corresponding pivot X
		// mx is the smallest pivot that keeps the content's left edge at or past the view's left
		// edge, from s*offH - (s-1)*p <= 0; with width 1000, innerW 800 (offH 100) and scale 2, mx
		// is 200 and the pivot is held within 200..800.
		mx = Math.min(getWidth(), mx);

		mPivotX = Math.min(Math.max(mPivotX, mx), getWidth() - mx);

		mPivotY = Math.min(Math.max(mPivotY, minV), getHeight() - minV);

	}

	/**
	 * The activity must implement the listener; otherwise the cast fails with a message naming it.
	 */
	public void setActivity(Activity activity) {
		try {

			mListener = (OnZoomableRelativeLayoutTouchEventListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnZoomableRelativeLayoutTouchEventListener");
		}
	}

	/**
	 * Content size is capped at the current view size, which is 0 before layout.
	 */
	public void setMaxValues(float maxW, float maxH) {
		innerH = Math.min(getHeight(), maxH);
		innerW = Math.min(getWidth(), maxW);
	}

	/**
	 * Removes the most recent finished stroke; a stroke in progress is untouched.
	 */
	public void undo() {
		if (mDrawingPaths != null && mDrawingPaths.size() > 0) {
			mDrawingPaths.remove(mDrawingPaths.size() - 1);
			invalidate();
		}
	}

	public ZoomableRelativeLayout(Context context) {
		super(context);
	}

	public ZoomableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface OnZoomableRelativeLayoutTouchEventListener {
		void OnContentClickEvent(int event, float x, float y);
	}

}
