package com.telnevel.photo.photoeditornew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnevel.editor.ImageRemake_GalleryMode;
import com.telnevel.photocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapter_FolderTest {

	/** The media store, with two images in Camera and one in Download. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/a.jpg", 1 });
			cursor.addRow(new Object[] { "/sdcard/DCIM/Camera/b.jpg", 2 });
			cursor.addRow(new Object[] { "/sdcard/Download/c.jpg", 3 });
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
	public void folderTapShowsItsImagesAndImageTapOpensItInTheEditor() throws InterruptedException {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
		PhotoEditorMainActivitiy activity = Robolectric.buildActivity(PhotoEditorMainActivitiy.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// the folders are read on a worker thread and handed to the main thread
		for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter folders = grid.getAdapter();
		assertEquals(2, folders.getCount());
		TextView name = (TextView) folders.getView(0, null, grid).findViewById(R.id.txtFolderName);
		assertEquals("Camera [2]", name.getText().toString());

		folders.getView(0, null, grid).performClick();
		GridView images = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(2, images.getAdapter().getCount());
		images.getAdapter().getView(1, null, images).performClick();

		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageRemake_GalleryMode.class.getName(), editor.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/Camera/b.jpg")), editor.getData());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, editor.getIntExtra("picresolution", 0));
		assertEquals(7, editor.getStringArrayExtra("tool_title").length);
		assertEquals(-1000, editor.getIntExtra("uuu", 0));
	}
}
