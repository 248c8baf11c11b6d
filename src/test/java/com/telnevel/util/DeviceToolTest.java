/*
 * Exercises DeviceTool's static helpers under Robolectric: turning picked image Uris into file
 * paths, rotating a bitmap by MediaStore degrees, and reporting free storage. The first and last
 * tests depend on the phone's pictures and storage, so the first calls Phone.setUp and the last
 * sets the free space itself. The rotation test works only on a bitmap it builds itself.
 */
package com.telnevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.telnevel.photocollage.support.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolTest {

	@Test
	public void pickedImageUrisGiveTheFilePath() {
		Phone.setUp();
		Context context = Phone.context();

		// A file Uri is its own answer: the path comes straight from the Uri.
		assertEquals("/sdcard/Pictures/a.jpg",
				DeviceTool.GetImagePath(Uri.parse("file:///sdcard/Pictures/a.jpg"), context));
		Uri media = Phone.picture("beach.jpg", 4, 2, Color.RED, Color.BLUE);
		String path = Phone.file(media).getPath();
		assertEquals(path, DeviceTool.GetImagePath(media, context));
		assertEquals(path, DeviceTool.getRealImagePathFromURI(context, media));
		// The documents Uri ends in the type prefix, an encoded colon and the media row's id, so
		// it names the same row as media.
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A"
				+ ContentUris.parseId(media));
		assertEquals(path, DeviceTool.getRealImagePathFromURIKITKAT(context, document));
		// no row: callers build a File from the result, so they get the Uri's path, not null
		Uri missing = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8);
		assertEquals(missing.getPath(), DeviceTool.GetImagePath(missing, context));
	}

	@Test
	public void rotateBitmapTurnsByTheMediaStoreDegrees() {
		Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		source.setPixel(0, 0, Color.RED);

		// Zero and negative degrees give back the very same bitmap, not a copy.
		assertSame(source, DeviceTool.rotateBitmap(source, 0));
		assertSame(source, DeviceTool.rotateBitmap(source, -1));
		Bitmap turned = DeviceTool.rotateBitmap(source, 90);
		// A 4 x 2 source turned by 90 degrees comes out 2 x 4.
		assertEquals(2, turned.getWidth());
		assertEquals(4, turned.getHeight());
		// a quarter turn clockwise takes the top left corner to the top right
		assertEquals(Color.RED, turned.getPixel(1, 0));
		assertEquals(Color.BLUE, turned.getPixel(0, 0));
	}

	@Test
	public void freeStorageIsBytesAndMegabytesBeyondTheIntRange() {
		// 8 GB free in 4 KB blocks: a product of the int block figures would overflow
		Phone.freeStorageMb(8 * 1024);

		assertEquals(8L * 1024 * 1024 * 1024, DeviceTool.remainingLocalStorage());
		assertEquals(8192.0, DeviceTool.getAvailableInternalMemorySize(), 0.0);
	}
}
