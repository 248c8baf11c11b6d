package com.telnevel.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** A picture laid over a DraggableImageView, placed by a matrix in the image's own pixels. */
public class DraggableBitmap {
	final Bitmap bitmap;
	final Matrix matrix = new Matrix();

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
