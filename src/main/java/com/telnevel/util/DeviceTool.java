package com.telnevel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.telnevel.photocollage.R;

/**
 * Picked-image paths, EXIF rotation and the free-space check done before a save.
 */
public class DeviceTool {

	/**
	 * The file path of a picked image. When the media store knows no file for it, the Uri's own
	 * path is returned, which names no existing file, so callers never get null.
	 */
	public static String GetImagePath(Uri uri, Context context) {
		String path = getRealImagePathFromURIKITKAT(context, uri);
		return path != null ? path : uri.getPath();
	}

	/**
	 * Like getRealImagePathFromURI, and also resolves the document Uris that the system picker
	 * gives from KitKat on ("image:<id>" of the media store, "primary:<path>" of the storage).
	 */
	public static String getRealImagePathFromURIKITKAT(Context context, Uri uri) {
		String authority = uri.getAuthority();
		if ("com.android.providers.media.documents".equals(authority)) {
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { id });
		}
		if ("com.android.externalstorage.documents".equals(authority)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			return Environment.getExternalStorageDirectory() + "/" + split[1];
		}
		return getRealImagePathFromURI(context, uri);
	}

	/**
	 * The path of a file:// Uri, or the media store DATA column of a content:// one; null when the
	 * provider has no row for it.
	 */
	public static String getRealImagePathFromURI(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Turns the bitmap by the media store orientation in degrees; 0 and -1 (no row) return it as
	 * it is.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0 || degrees == -1) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/** Free bytes on the external storage, where the pictures are saved. */
	public static long remainingLocalStorage() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/** The same free space in MB. */
	public static double getAvailableInternalMemorySize() {
		return remainingLocalStorage() / (1024.0 * 1024.0);
	}

	public static void ShowDialogINternalMenory(Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setIcon(R.mipmap.ic_launcher).setMessage(R.string.low_storage)
				.setPositiveButton(R.string.ok, null).show();
	}
}
