package com.telnevel.photo.photoeditornew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.telnevel.editor.ImageRemake_GalleryMode;
import com.telnevel.photocollage.saveview.Image_View_Adapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo editor's grid: with folders (paths null) a tap on a folder shows its images through
 * PhotoEditorMainActivitiy.setFilesFromFolder; with paths (folders null) a tap opens that image
 * in the stand-alone editor ImageRemake_GalleryMode. Built on a worker thread: the constructor
 * touches no view.
 */
public class ImageAdapter_Folder extends Image_View_Adapter {
	private static final String[] TOOL_TITLE = { "EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS",
			"RETOUCH", "BORDER", "CROP", "ORIENTATION" };

	private final Activity activity;
	private final ArrayList<String> paths;

	public ImageAdapter_Folder(Activity activity, ArrayList<String> paths, ArrayList<GalleryModel> folders) {
		super(activity, paths, folders);
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (paths == null) {
					((PhotoEditorMainActivitiy) activity).setFilesFromFolder(position);
				} else {
					Intent intent = new Intent(activity, ImageRemake_GalleryMode.class);
					intent.setData(Uri.fromFile(new File(paths.get(position))));
					intent.putExtra("picresolution", activity.getResources().getDisplayMetrics().widthPixels);
					intent.putExtra("tool_title", TOOL_TITLE);
					intent.putExtra("uuu", -1000);
					activity.startActivityForResult(intent, 5);
				}
			}
		});
		return view;
	}
}
