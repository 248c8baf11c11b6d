// Stand-in for the GPUImage library's GPUImage class: the library's renderer draws through
// OpenGL ES, which does not run here. It keeps the image and the filter and hands back a new
// bitmap of the same size and pixels; the filter classes stay the library's. See README.md.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private Bitmap image;
	private GPUImageFilter filter;

	public GPUImage(Context context) {
		filter = new GPUImageFilter();
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void requestRender() {
	}

	public void deleteImage() {
		image = null;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return getBitmapWithFilterApplied(image);
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
