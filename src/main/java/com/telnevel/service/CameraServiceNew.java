/*
 * Places the newest camera capture into the collage as a sticker each time the service is started
 * with an intent. onStartCommand lists the capture folder on external storage and picks the last
 * name in sorted order. It decodes that file at reduced size and turns it upright from its EXIF
 * orientation. Only when the file name contains the "pj" extra and the "pk" extra is 5 does it add
 * a StickerImageView holding the bitmap to WorkSpace.layerStickers. The static helpers decode a
 * file in two passes, at a sample size close to a requested size.
 */
package com.telnevel.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.StickerImageView;

import java.io.File;
import java.io.IOException;

public class CameraServiceNew extends Service {
	String DefaultFolderName = "PhotoCollageTemp";
	private String imgpathForEditor;
	private int heightPixel;
	private int widthPixel;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags,final int startId) {
		// Each extra is read from intent.getExtras(), so a start intent without extras fails here
		// with a NullPointerException.
		heightPixel = intent.getExtras().getInt("hpixel");
		widthPixel = intent.getExtras().getInt("wpixel");
		final int kind = intent.getExtras().getInt("pk");
		final String imageName = intent.getExtras().getString("pj");
		
			Cursor albumCursor = getCursorAlbumPhotos();
			
			File file = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/" + "PCMCamera");
			String[] files = file.list();
			// With no folder or no file in it (the camera wrote nothing) there is nothing to place.
			if (files == null || files.length == 0)
				return START_NOT_STICKY;
			java.util.Arrays.sort(files);

			// IMG_<timestamp> names sort by time, so the most recent capture is the last one
			String captureName = files[files.length - 1];
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Asks the decoder to skip pixels, so a 4000 x 3000 capture comes out near 800 x 600;
			// the decoder may round the sample size down to a power of two and return a larger
			// bitmap.
			options.inSampleSize = 5;
			Matrix matrix = new Matrix();
			Bitmap b = BitmapFactory.decodeFile(file.toString() + "/"
					+ captureName, options);
			// This default stands when the file has no orientation tag.
			int orientation = ExifInterface.ORIENTATION_NORMAL;
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(file.toString() + "/" + captureName);
			} catch (IOException e) {
				// the capture cannot be read, so it is not placed
				e.printStackTrace();
				return START_NOT_STICKY;
			}
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three EXIF rotation tags set a rotation; normal, flipped and transposed
			// values leave the matrix as identity, so the bitmap is copied unrotated.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(270);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				break;
			case -90:
				matrix.setRotate(-90);

				break;
			}

			Bitmap rotated = null;
			try {
				rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
						matrix, true);
				
			} catch (Exception e) {
				// b is null when the capture holds no picture (the camera wrote nothing); none is placed
				e.printStackTrace();
				return START_NOT_STICKY;
			}
			// Both tests must pass: a capture named IMG_123.jpg is placed for pj "123" with pk 5,
			// but with pk 3 the decoded bitmap is dropped.
			if(captureName.contains(imageName)){
				if(kind == 5){
				StickerImageView stickerView = new StickerImageView(
						CameraServiceNew.this,
						-2, rotated);
				// The full path of the capture is stored as the view's tag.
				stickerView.setTag(file.toString() + "/" + captureName);
				// onStartCommand runs on the main thread, so the sticker is added to WorkSpace's
				// static layout from the UI thread.
				WorkSpace.layerStickers.addView(stickerView);
			}
		}

		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	public static Bitmap decodeSampledBitmapFromPath(String path,
			int reqWidth, int reqHeight) {

		// first decode with the inJustDecodeBounds = true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight; it returns null and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Scales by the ratio of the shorter side: 4000 x 3000 for 800 x 600 gives round(3000 /
		// 600) = 5, and a 3000 x 4000 portrait for 600 x 800 also gives 5. Rounding can reach 0,
		// as 1000 x 100 for 800 x 600 gives round(100 / 600) = 0, which the decoder treats like 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / reqHeight);
			} else {
				inSampleSize = Math.round((float) width / reqWidth);
			}

		}
		return inSampleSize;

	}
	
	public Cursor getCursorAlbumPhotos()
	{

		// The DISTINCT keyword rides in front of the first column name, so it ends up in the
		// query's column list; rows come back oldest first by datetaken.
		String[] projection = new String[] { " DISTINCT bucket_display_name",
				"bucket_id", "datetaken" };
		
	    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    
	    
	    return getContentResolver().query(
	    		uri,projection, null, null,
				"datetaken asc");
	
	}

}
