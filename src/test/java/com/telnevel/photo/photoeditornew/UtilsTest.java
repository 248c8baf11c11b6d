/*
 * Checks that Utils.getAllDirectoriesWithImages groups the rows of a media cursor, shaped like the
 * editor screen's query, into one model per parent folder, in the order each folder is first seen.
 */
package com.telnevel.photo.photoeditornew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void dataRowsAreGroupedIntoOneModelPerFolder() {
		// the columns and order of PhotoEditorMainActivitiy's query: DATA, _ID, newest first
		MatrixCursor cursor = new MatrixCursor(new String[] {
				MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
		// Camera appears in rows one and three but yields a single model. Its cover is c.jpg, the
		// first row seen, and its image list keeps the cursor's order.
		cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/c.jpg", 3 });
		cursor.addRow(new Object[] { "/sdcard/Pictures/Summer Holiday/b.jpg", 2 });
		cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/a.jpg", 1 });

		ArrayList<GalleryModel> folders = Utils.getAllDirectoriesWithImages(cursor);

		assertEquals(2, folders.size());
		GalleryModel camera = folders.get(0);
		assertEquals("Camera", camera.folderName);
		assertEquals("/sdcard/DCIM/Camera/c.jpg", camera.folderImagePath);
		assertArrayEquals(new Object[] { "/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/a.jpg" },
				camera.folderImages.toArray());
		assertEquals("Summer Holiday", folders.get(1).folderName);
		assertEquals(1, folders.get(1).folderImages.size());

		// A null cursor yields an empty list instead of throwing.
		assertTrue(Utils.getAllDirectoriesWithImages(null).isEmpty());
	}
}
