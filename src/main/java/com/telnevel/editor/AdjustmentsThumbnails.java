package com.telnevel.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** The thumbnails of the editor's adjustments gallery. */
public class AdjustmentsThumbnails {

	/**
	 * Adds to list, in index order, a new bitmap of src rendered through each of the
	 * 5 adjustments; nothing when src is null. The filter in use is not needed.
	 */
	public static void createGalleryImageList1(Bitmap src, GPUImageFilter filter, ArrayList<Bitmap> list) {
		if (src == null) {
			return;
		}
		for (int i = 0; i < 5; i++) {
			list.add(GPUImageFilterTools.render(src, GPUImageFilterTools.adjustment(i)));
		}
	}
}
