package com.telnevel.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** The thumbnails of the editor's effects gallery. */
public class EffectsThumbnail_Effects {

	/**
	 * Adds to list, in index order, a new bitmap of src rendered through each of the
	 * 14 effects; nothing when src is null. The filter in use is not needed.
	 */
	public static void createGalleryImageList00(Bitmap src, GPUImageFilter filter, ArrayList<Bitmap> list) {
		if (src == null) {
			return;
		}
		for (int i = 0; i < 14; i++) {
			list.add(GPUImageFilterTools.render(src, GPUImageFilterTools.effect(i)));
		}
	}
}
