package com.telnevel.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The editor's image view: it shows the picture with the stamps and texts laid over it, which
 * the user drags with a finger. The overlays are placed in the picture's own pixels, so they
 * stay on the same spot of the picture however it is fitted to the view.
 */
public class DraggableImageView extends ImageView {
	private final ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
	private DraggableBitmap dragged;
	private float lastX;
	private float lastY;

	public DraggableImageView(Context context) {
		super(context);
	}

	public DraggableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lays the overlay, scaled, over the middle of the picture, on top of the others. */
	public void addOverlayBitmap(DraggableBitmap overlay, float scale) {
		Drawable picture = getDrawable();
		float centreX = picture == null ? 0 : picture.getIntrinsicWidth() / 2f;
		float centreY = picture == null ? 0 : picture.getIntrinsicHeight() / 2f;
		overlay.matrix.setScale(scale, scale);
		overlay.matrix.postTranslate(centreX - overlay.bitmap.getWidth() * scale / 2,
				centreY - overlay.bitmap.getHeight() * scale / 2);
		overlays.add(overlay);
		invalidate();
	}

	/** A new bitmap of the picture with the overlays drawn in; the overlays are then dropped. */
	Bitmap drawOverlaysIn() {
		Bitmap picture = ((BitmapDrawable) getDrawable()).getBitmap();
		Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, overlay.matrix, null);
		}
		overlays.clear();
		invalidate();
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.concat(getImageMatrix());
		for (DraggableBitmap overlay : overlays) {
			canvas.drawBitmap(overlay.bitmap, overlay.matrix, null);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the touch in the picture's pixels
		float[] point = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
		Matrix toPicture = new Matrix();
		getImageMatrix().invert(toPicture);
		toPicture.mapPoints(point);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = null;
			for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
				DraggableBitmap overlay = overlays.get(i);
				RectF bounds = new RectF(0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight());
				overlay.matrix.mapRect(bounds);
				if (bounds.contains(point[0], point[1])) {
					dragged = overlay;
				}
			}
			if (dragged == null) {
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				dragged.matrix.postTranslate(point[0] - lastX, point[1] - lastY);
				invalidate();
			}
			break;
		default:
			dragged = null;
			break;
		}
		lastX = point[0];
		lastY = point[1];
		return true;
	}
}
