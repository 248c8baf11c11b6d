package com.telnevel.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** The thumbnails of the editor's special effects gallery. */
public class SpecialEffectThumbnail {

	/**
	 * Adds to list, in index order, a new bitmap of src rendered through each of the
	 * 10 special effects; nothing when src is null. The filter in use is not needed.
	 */
	public static void createGalleryImageList2(Bitmap src, GPUImageFilter filter, ArrayList<Bitmap> list) {
		if (src == null) {
			return;
		}
		for (int i = 0; i < 10; i++) {
			list.add(GPUImageFilterTools.render(src, GPUImageFilterTools.specialEffect(i)));
		}
	}
}
