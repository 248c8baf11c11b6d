package com.telnevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolTest {

	/** The media store as the gallery answers: one image row, _id 7, found by Uri id or by _id=?. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String id = args != null ? args[0] : String.valueOf(ContentUris.parseId(uri));
			if ("7".equals(id)) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/beach.jpg" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedImageUrisGiveTheFilePath() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		android.content.Context context = RuntimeEnvironment.getApplication();

		assertEquals("/sdcard/Pictures/a.jpg",
				DeviceTool.GetImagePath(Uri.parse("file:///sdcard/Pictures/a.jpg"), context));
		Uri media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
		assertEquals("/sdcard/DCIM/Camera/beach.jpg", DeviceTool.GetImagePath(media, context));
		assertEquals("/sdcard/DCIM/Camera/beach.jpg", DeviceTool.getRealImagePathFromURI(context, media));
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		assertEquals("/sdcard/DCIM/Camera/beach.jpg",
				DeviceTool.getRealImagePathFromURIKITKAT(context, document));
		// no row: callers build a File from the result, so they get the Uri's path, not null
		Uri missing = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8);
		assertEquals(missing.getPath(), DeviceTool.GetImagePath(missing, context));
	}

	@Test
	public void rotateBitmapTurnsByTheMediaStoreDegrees() {
		Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		source.setPixel(0, 0, Color.RED);

		assertSame(source, DeviceTool.rotateBitmap(source, 0));
		assertSame(source, DeviceTool.rotateBitmap(source, -1));
		Bitmap turned = DeviceTool.rotateBitmap(source, 90);
		assertEquals(2, turned.getWidth());
		assertEquals(4, turned.getHeight());
		// a quarter turn clockwise takes the top left corner to the top right
		assertEquals(Color.RED, turned.getPixel(1, 0));
		assertEquals(Color.BLUE, turned.getPixel(0, 0));
	}

	@Test
	public void freeStorageIsBytesAndMegabytesBeyondTheIntRange() {
		// 8 GB free in 4 KB blocks: a product of the int block figures would overflow
		int blocks = 2 * 1024 * 1024;
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);

		assertEquals(8L * 1024 * 1024 * 1024, DeviceTool.remainingLocalStorage());
		assertEquals(8192.0, DeviceTool.getAvailableInternalMemorySize(), 0.0);
	}
}
