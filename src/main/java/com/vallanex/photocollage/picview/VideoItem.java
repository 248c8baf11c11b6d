package com.vallanex.photocollage.picview;

import android.graphics.Bitmap;

/**
 * One saved picture in a list: its file path, thumbnail and title (the file name without its
 * extension).
 */
public class VideoItem {
	private String localPath;
	private Bitmap image;
	private String title;

	public VideoItem() {
	}

	/** The flag is true at every call site and is not kept. */
	public VideoItem(String localPath, boolean local, Bitmap image, String title) {
		this.localPath = localPath;
		this.image = image;
		this.title = title;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
