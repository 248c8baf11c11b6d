package com.vallanex.photocollage.picview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

	/**
	 * Decodes the file with the sample size that brings its shorter side nearest the request
	 * (the rule of CameraServiceNew.calculateInSampleSize), never scaling up. Returns null for a
	 * directory or a file that is no image.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			inSampleSize = options.outWidth > options.outHeight
					? Math.round((float) options.outHeight / reqHeight)
					: Math.round((float) options.outWidth / reqWidth);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
