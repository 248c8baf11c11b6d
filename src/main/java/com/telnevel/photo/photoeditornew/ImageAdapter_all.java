package com.telnevel.photo.photoeditornew;

import android.app.Activity;

import com.telnevel.photocollage.saveview.Image_View_Adapter;

import java.util.ArrayList;

/** The grid adapter of a plain list of image paths, as the saved-work screens use. */
public class ImageAdapter_all extends Image_View_Adapter {
	public ImageAdapter_all(Activity activity, ArrayList<String> paths) {
		super(activity, paths, null);
	}
}
