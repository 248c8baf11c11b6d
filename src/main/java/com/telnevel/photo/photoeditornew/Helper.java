package com.telnevel.photo.photoeditornew;

/**
 * The two modes of the gallery grids: a grid of folders, or the images of one folder.
 */
public class Helper {
	public static final int TAG_MODE_DIRECTORY = 0;
	public static final int TAG_MODE_FILES = 1;
}
