package com.telnevel.photo.photoeditornew;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Utils {

	/**
	 * Groups the cursor's DATA rows by folder, in the order each folder first appears; the first
	 * image of a folder is its cover. A null cursor gives an empty list. The cursor is left open:
	 * the activity manages it.
	 */
	public static ArrayList<GalleryModel> getAllDirectoriesWithImages(Cursor cursor) {
		LinkedHashMap<String, GalleryModel> folders = new LinkedHashMap<String, GalleryModel>();
		if (cursor != null) {
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataColumn);
				if (path == null) {
					continue;
				}
				File folder = new File(path).getParentFile();
				GalleryModel model = folders.get(folder.getPath());
				if (model == null) {
					model = new GalleryModel();
					model.folderName = folder.getName();
					model.folderImagePath = path;
					folders.put(folder.getPath(), model);
				}
				model.folderImages.add(path);
			}
		}
		return new ArrayList<GalleryModel>(folders.values());
	}
}
