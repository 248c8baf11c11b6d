/*
 * Keeps a crop rectangle over a bitmap in the bitmap's own pixel coordinates, while drawing and
 * touch handling work in view pixels. Each image or ratio setter goes through resetFrame, which
 * recomputes the frame and redraws. onDraw maps bitmap to view with a centred fit-inside scale,
 * and onTouchEvent undoes the same mapping by hand, so the two must change together. A press picks
 * MOVE or CORNER mode. The following moves either offset the frame within the bitmap or hand over
 * to resizeTo, which needs the anchor and signs set at the press.
 */
package com.telnevel.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap, fitted to the view, under a crop frame that the user drags by its inside and
 * resizes by its corners. The frame is kept in the bitmap's own pixels. With a fixed aspect ratio
 * the frame is the largest one of that ratio, centred, and keeps the ratio while resized.
 */
public class CropImageView extends View {
	/**
	 * The press chooses the mode; any action other than down or move returns it to NONE, which
	 * also hides the guidelines when guidelines is 1.
	 */
	private static final int NONE = 0;
	private static final int MOVE = 1;
	private static final int CORNER = 2;

	private Bitmap bitmap;
	/**
	 * Empty only while there is no bitmap; it is mapped to view pixels afresh on each draw.
	 */
	private final RectF frame = new RectF();
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	// 0: never, 1: while the frame is touched, 2: always
	private int guidelines = 1;

	private final Matrix imageToView = new Matrix();
	private final Paint shadePaint = new Paint();
	private final Paint linePaint = new Paint();
	/**
	 * 24 dp in view pixels, divided by the scale to get bitmap pixels: density 2 at scale 0.5
	 * gives 48 view px, or 96 bitmap px.
	 */
	private final float touchRadius;

	private int touchMode = NONE;
	/**
	 * The last touch in bitmap pixels; MOVE mode offsets the frame by the change from it.
	 */
	private float lastX;
	private float lastY;
	// the corner opposite the one being dragged, and the directions the dragged one lies in
	private float anchorX;
	private float anchorY;
	private int signX;
	private int signY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		touchRadius = 24 * density;
		shadePaint.setColor(0x99000000);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	/** Shows a drawable resource; 0 clears the view. */
	public void setImageResource(int resId) {
		setImageBitmap(resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Any new bitmap, even one of the same size, replaces the user's frame with the default
		// one.
		resetFrame();
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
		if (fixedAspectRatio) {
			resetFrame();
		}
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
		if (fixedAspectRatio) {
			resetFrame();
		}
	}

	/** A new bitmap of the part of the image under the frame, in the image's own pixels. */
	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		// Each edge is rounded on its own, so a frame from 10.4 to 110.6 gives left 10 and width
		// 101; the 1-pixel floor keeps createBitmap from getting a zero size.
		int left = Math.round(frame.left);
		int top = Math.round(frame.top);
		int width = Math.max(1, Math.round(frame.right) - left);
		int height = Math.max(1, Math.round(frame.bottom) - top);
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Drawing at minus the frame's corner puts that corner at the origin, and the new bitmap's
		// bounds clip the rest.
		new Canvas(cropped).drawBitmap(bitmap, -left, -top, null);
		return cropped;
	}

	private void resetFrame() {
		if (bitmap == null) {
			frame.setEmpty();
		} else {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			if (fixedAspectRatio) {
				float ratio = (float) aspectRatioX / aspectRatioY;
				// A 400×300 bitmap at 1:1 is wider than the ratio, so width becomes 300 and the
				// frame is (50, 0, 350, 300).
				if (width / height > ratio) {
					width = height * ratio;
				} else {
					height = width / ratio;
				}
			}
			float left = (bitmap.getWidth() - width) / 2;
			float top = (bitmap.getHeight() - height) / 2;
			frame.set(left, top, left + width, top + height);
		}
		invalidate();
	}

	private float scale() {
		// The smaller of the two ratios makes the whole bitmap fit: a 1080×1920 view and a
		// 2160×1440 bitmap give min(0.5, 1.33) = 0.5.
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = scale();
		imageToView.setScale(scale, scale);
		// Centres the scaled bitmap; in the example above its 720-pixel height gets a top offset
		// of (1920 − 720) / 2 = 600.
		imageToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		canvas.drawBitmap(bitmap, imageToView, null);

		RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF box = new RectF();
		imageToView.mapRect(image);
		imageToView.mapRect(box, frame);
		// The top and bottom bands span the image's full width, while the side bands span only the
		// frame's height, so the four bands do not overlap.
		canvas.drawRect(image.left, image.top, image.right, box.top, shadePaint);
		canvas.drawRect(image.left, box.bottom, image.right, image.bottom, shadePaint);
		canvas.drawRect(image.left, box.top, box.left, box.bottom, shadePaint);
		canvas.drawRect(box.right, box.top, image.right, box.bottom, shadePaint);
		canvas.drawRect(box, linePaint);
		if (guidelines == 2 || (guidelines == 1 && touchMode != NONE)) {
			for (int i = 1; i < 3; i++) {
				float x = box.left + box.width() * i / 3;
				float y = box.top + box.height() * i / 3;
				canvas.drawLine(x, box.top, x, box.bottom, linePaint);
				canvas.drawLine(box.left, y, box.right, y, linePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		// the touch in the bitmap's pixels
		float scale = scale();
		// The inverse of onDraw's mapping: in the example above, a touch at view y 1000 becomes
		// (1000 − 600) / 0.5 = 800.
		float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
		float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
		float radius = touchRadius / scale;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean nearLeft = Math.abs(x - frame.left) <= radius;
			// On a frame narrower than twice the radius, the left edge wins over the right; the
			// top edge likewise wins over the bottom.
			boolean nearRight = !nearLeft && Math.abs(x - frame.right) <= radius;
			boolean nearTop = Math.abs(y - frame.top) <= radius;
			boolean nearBottom = !nearTop && Math.abs(y - frame.bottom) <= radius;
			// A corner needs a near edge on both axes; a press near a single edge counts as a move
			// if it is inside the frame and is refused otherwise.
			if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
				touchMode = CORNER;
				signX = nearRight ? 1 : -1;
				signY = nearBottom ? 1 : -1;
				anchorX = nearRight ? frame.left : frame.right;
				anchorY = nearBottom ? frame.top : frame.bottom;
			} else if (frame.contains(x, y)) {
				touchMode = MOVE;
			} else {
				// A refused press leaves lastX and lastY unchanged, and per Android's contract the
				// view then gets no more events of that gesture.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MOVE) {
				// The step is clamped so the frame stays inside the bitmap: with left at 10, a
				// step of −30 becomes −10.
				frame.offset(clamp(x - lastX, -frame.left, bitmap.getWidth() - frame.right),
						clamp(y - lastY, -frame.top, bitmap.getHeight() - frame.bottom));
			} else if (touchMode == CORNER) {
				resizeTo(x, y, radius);
			}
			break;
		default:
			touchMode = NONE;
			break;
		}
		// Also stored on the press, so the first move's step is measured from the press point.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	// Moves the dragged corner to (x, y), keeping the opposite corner, the image bounds, a
	// minimum size and, if fixed, the aspect ratio.
	private void resizeTo(float x, float y, float minSize) {
		// The room from the anchor to the bitmap's edge in the direction the dragged corner lies.
		float maxWidth = signX > 0 ? bitmap.getWidth() - anchorX : anchorX;
		float maxHeight = signY > 0 ? bitmap.getHeight() - anchorY : anchorY;
		// The signed distance becomes a positive size; the lower bound is min(minSize, max) so it
		// never exceeds the upper one. For example, anchor 100, a left corner dragged to 90, and
		// minSize 48 give width 10, which is clamped to 48.
		float width = clamp(signX * (x - anchorX), Math.min(minSize, maxWidth), maxWidth);
		float height = clamp(signY * (y - anchorY), Math.min(minSize, maxHeight), maxHeight);
		if (fixedAspectRatio) {
			float ratio = (float) aspectRatioX / aspectRatioY;
			// Height follows from width; if that is too tall, height is capped and width
			// recomputed. At ratio 2, width 200 gives height 100, and with maxHeight 80 the result
			// is 80 by 160.
			height = width / ratio;
			if (height > maxHeight) {
				height = maxHeight;
				width = height * ratio;
			}
		}
		float left = signX > 0 ? anchorX : anchorX - width;
		float top = signY > 0 ? anchorY : anchorY - height;
		frame.set(left, top, left + width, top + height);
	}

	private static float clamp(float value, float min, float max) {
		// Math.max runs last, so min wins should min exceed max.
		return Math.max(min, Math.min(max, value));
	}
}
