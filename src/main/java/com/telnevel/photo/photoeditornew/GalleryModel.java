package com.telnevel.photo.photoeditornew;

import java.util.LinkedHashSet;

/**
 * One folder of the gallery: its name, the path of its cover image and the paths of its images.
 */
public class GalleryModel {
	public String folderName;
	public String folderImagePath;
	public LinkedHashSet<String> folderImages = new LinkedHashSet<String>();
}
