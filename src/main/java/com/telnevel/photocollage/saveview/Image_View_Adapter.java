package com.telnevel.photocollage.saveview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnevel.editor.ImageRemake;
import com.telnevel.photo.photoeditornew.GalleryModel;
import com.telnevel.photo.photoeditornew.Helper;
import com.telnevel.photocollage.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressLint({ "NewApi", "SdCardPath" })
public class Image_View_Adapter extends BaseAdapter
{
	private ArrayList<String> mList;
	// Set once in the constructor. Since it never changes, recycled views always carry the layout
	// inflated for this mode.
	private int mode;
	private ArrayList<GalleryModel> galleryModels;
	private int heightPixel;
	// Both are read from the default display in the constructor. StartImageRemaker passes the
	// width to the editor as "picresolution".
	private int widthPixel;
	private LayoutInflater mInflater;
	private Activity activity;
	private DisplayImageOptions options;
	// Obtained at field initialization, before the constructor runs init on the same singleton.
	// stopImageLoader stops it.
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	String DefaultFolderName = "Temp";
	String IMAGE_SAVE_PATH = "";
	private String imgpathForEditor;
	String imagePath;
	String uri;

	Bitmap bitmap;
	Button button;
	
	public Image_View_Adapter(Activity myContext,ArrayList<String> mList, ArrayList<GalleryModel> galleryModels)
	{
		// Configures the process-wide loader from this activity each time an adapter is built.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(myContext).build();
		ImageLoader.getInstance().init(config);
		activity=myContext;
		DisplayMetrics displayMetrics = new DisplayMetrics();   
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		heightPixel = displayMetrics.heightPixels;  
		widthPixel = displayMetrics.widthPixels;
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()+ File.separator+activity.getString(R.string.main_fol);
		mInflater = LayoutInflater.from(activity);
		this.mList = new ArrayList<String>();
		// Replaces the list created just above, so the adapter holds the caller's own list and
		// sees changes the caller makes to it.
		this.mList = mList;
		this.galleryModels = galleryModels;
		// A null gallery list selects files mode. A non-null one selects directory mode, so
		// galleryModels is never null in that mode.
		if(this.galleryModels == null){
			mode = Helper.TAG_MODE_FILES;
		} else {
			mode = Helper.TAG_MODE_DIRECTORY;
		}
		// Applies to loads made through imageLoader: the launcher icon as stub and empty-URI
		// image, disk and memory caching, and rotation from EXIF data.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher) 
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.build();
	}
	@Override
	public int getCount() 
	{
		if(mode == Helper.TAG_MODE_DIRECTORY){
			return this.galleryModels.size();
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) 
	{
		// Always null. Callers look items up by position in their own list instead.
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	private class ViewHolder 
	{
		ImageView imgShow;
		ImageView imageView;
		TextView txtFolderName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) // binds an image file or a folder preview to the grid cell
	{
		ViewHolder holder;
		GalleryModel galleryModel;
		// Each mode inflates its own layout into a new holder. Recycled views reuse the holder
		// stored in their tag.
		if (convertView == null && mode == Helper.TAG_MODE_FILES) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_saved_all, null);
			holder.imgShow = (ImageView) convertView.findViewById(R.id.imgShowing);
			holder.imageView=(ImageView) convertView.findViewById(R.id.imgSelector);
			holder.txtFolderName = (TextView)convertView.findViewById(R.id.txtFolderName);
			convertView.setTag(holder);
		} 
		else if(convertView == null && mode == Helper.TAG_MODE_DIRECTORY){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.photoeditor_images, null);
			holder.imgShow = (ImageView) convertView.findViewById(R.id.imgShowing);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgSelector);
			holder.txtFolderName = (TextView)convertView.findViewById(R.id.txtFolderName);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if(mode == Helper.TAG_MODE_FILES){
			// The selector keeps the file URI in its tag but is hidden in files mode.
			holder.imageView.setTag("file://"+mList.get(position));
			Glide.with(activity).load("file://"+mList.get(position)).into(holder.imgShow);
			holder.imageView.setVisibility(View.GONE);
		} else {
			galleryModel = galleryModels.get(position);
			holder.imageView.setTag(position);
			Glide.with(activity).load("file://"+galleryModel.folderImagePath).into(holder.imgShow);
			String strName = galleryModel.folderName;
			// Folder names longer than 15 characters are cut to 15, then the image count is added.
			// For example, "HolidayPicturesAlbum" with 8 images shows as "HolidayPictures [8]".
			if(strName.length()>15){
				strName = strName.substring(0,15);
			}
			strName = strName +" ["+galleryModel.folderImages.size()+"]";
			holder.txtFolderName.setVisibility(View.VISIBLE);
			holder.txtFolderName.setText(strName);
		}
		return convertView;
	}
		
	private void StartImageRemaker(Uri selectedImage) {
		// These titles go to the editor with the image. The result comes back to the activity's
		// onActivityResult with request code 5.
		String[] TOOL_TITLE = {"EFFECTS","ADJUSTMENTS",
				"SPECIAL EFFECTS",
				"RETOUCH",
				"BORDER","CROP","ORIENTATION"};
		Intent intent = new Intent(activity, ImageRemake.class);
		intent.setData(selectedImage);
		intent.putExtra("picresolution", widthPixel);
		intent.putExtra("tool_title", TOOL_TITLE);
		intent.putExtra("uuu", -1000);
		activity.startActivityForResult(intent, 5);
	}
	private String saveImageForEditor(int quality, Bitmap thumbBitmap) {
		
		// The name is fixed, so each call overwrites the previous temporary image in the Temp
		// subfolder of the save path.
		String IMG_NAME = "tempeditor"+".png";
		String _path = IMAGE_SAVE_PATH + File.separator+DefaultFolderName+File.separator;
		File folder = new File(_path);
		
		folder.mkdirs();
		imgpathForEditor = _path + IMG_NAME;
		File file = new File(imgpathForEditor);
        boolean fileCreated = file.exists();
        try {
      	  // Any existing file is deleted and an empty one is created before writing.
      	  if (fileCreated) {// if the file is already created
    	    file.delete();//delete it
    	    fileCreated = false; //set this to false
    	  }
    	  if (!fileCreated){
    	    fileCreated = file.createNewFile();//create it
    	  }
    	  
  	
  		OutputStream fOut = new FileOutputStream(file);
  		BufferedOutputStream bos = new BufferedOutputStream(fOut);
  		// The Android platform ignores the quality setting for PNG, because that format is
  		// lossless.
  		thumbBitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
  		bos.flush();
  		bos.close();

  		
  	} catch (NullPointerException e) {
  		
  	} catch (IOException e) {
  		e.printStackTrace();
  	}
		return imgpathForEditor;
	}
	
	public void stopImageLoader(){
		imageLoader.stop();
	}

	// The sample size depends on the SDK level and the path. Below JELLY_BEAN it is 5. From
	// JELLY_BEAN on, it is 6 for paths containing the camera folder names and 2 for other paths.
	// The decoder rounds a sample size down to a power of two, so 5 and 6 both act as 4. A
	// 4000x3000 photo therefore decodes at 1000x750, or at 2000x1500 with a size of 2.
	private Bitmap decodeFile(File f) {
		String path = f.toString();
		Bitmap b = null;
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
			try {

				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new FileInputStream(f), null, o);
				int scale=5;
				o.inSampleSize = scale;

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(f.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each known EXIF orientation becomes a rotation of the matrix. Normal, and any
				// value not listed, leaves the matrix as identity.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Matrix matrix = new Matrix();
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.setRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.setRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.setRotate(270);
					break;
				case -90:
					matrix.setRotate(-90);
					break;
				default:
					break;
				}

				try {
					// Builds a rotated, filtered copy of the decoded bitmap. If it throws, for
					// example because decoding returned null, the result becomes null.
					b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
				} catch (Exception e) {
					e.printStackTrace();
					b = null;
				}

				return b;

			} catch (FileNotFoundException e) {}
		} else {

			try {

				// A plain substring test on the whole path picks the larger sample size for camera
				// folders.
				if (path.contains("Camera") ||path.contains("100ANDRO")||path.contains("PCMCamera")) {

					// Decode image size
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(new FileInputStream(f), null, o);
					int scale = 6;
					o.inSampleSize = scale;

					// Decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					try {
						b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
					}catch (Exception e) {
						e.printStackTrace();
					}
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(f.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					switch (orientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.setRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.setRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.setRotate(270);
						break;
					case -90:
						matrix.setRotate(-90);
						break;
					default:
						break;
					}

					try {
						b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
					} catch (Exception e) {
						e.printStackTrace();
						b = null;
					}

					return b;
				} else {

					// Decode image size
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(new FileInputStream(f), null, o);
					int scale = 2;
					o.inSampleSize = scale;

					// Decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					try {
						b =  null;
						b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ExifInterface exif = null;
					try {
						exif = new ExifInterface(f.getAbsolutePath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					switch (orientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.setRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.setRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.setRotate(270);
						break;
					case -90:
						matrix.setRotate(-90);
						break;
					default:
						break;
					}

					try {
						b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
					} catch (Exception e) {
						e.printStackTrace();
						b = null;
					}

					return b;
				}
			} catch (FileNotFoundException e) {}
		}
		// Reached only when a FileNotFoundException ends either branch. A missing file therefore
		// yields null.
		return null;
	}
	
}
