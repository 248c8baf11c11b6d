/*
 * Edits one photo passed in the launching intent's data URI. A background task resolves the URI to
 * a file, decodes it into pic_result, scaled to MaxResolution and rotated by its EXIF tag, then
 * builds the tool buttons and thumbnail galleries. Opening a tool shows one gallery whose previews
 * come from a GPUImage filter, a border, the crop view or a rotated copy. Only the apply button
 * writes a preview back into pic_result, and Back discards it. Save, share and done write
 * pic_result to external storage and pass the file path on to another screen, to the caller, or
 * into the workspace as a sticker.
 */
package com.telnevel.editor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telnevel.cropper.CropImageView;
import com.telnevel.photocollage.R;
import com.telnevel.util.DeviceTool;
import com.vallanex.photocollage.Activity_Save_All;
import com.vallanex.photocollage.Main_Share_Acitivity;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.StickerImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity listens for clicks on every tool button and label built in stringMatching and on
 * the apply and done layouts. It also listens to the shared slider. Its own animation callbacks do
 * nothing.
 */
public class ImageRemake extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {
		
	Context context;
	Float Orientation;
	int imagewidth;
	int imageheight;
	/**
	 * Target length in pixels of the longer side of the decoded image. It starts as the screen
	 * width, and the picresolution extra can replace it.
	 */
	int MaxResolution;
	int currentapiVersion;

	private AdView adView;

	public GPUImage mGPUImage;
	
	public GPUImageFilter mFilter;
		
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	LinearLayout effect_gallery;
	LinearLayout adjustment_gallery;
	LinearLayout specialeffects_gallery;
	LinearLayout retouch_gallery;
	LinearLayout vintage_gallery;
	LinearLayout frame_gallery;
	LinearLayout overlay_gallery;
	
	LinearLayout orientation_gallery;
	LinearLayout crop_gallery;


	
	LinearLayout pic_donelayout;
	LinearLayout pic_apply_layout;
	LinearLayout pic_save_layout;
	LinearLayout pic_btn_gallery;
	RelativeLayout gallery_layout;
	
	ImageView pic_done;
	TextView pic_done_text;
	TextView pic_txtreset;
	TextView pic_txtshare;
	
	/**
	 * The thumbnail builders in stringMatching fill these lists. The effects, adjustments and
	 * special effects galleries then create one entry per element and use the element's index as
	 * the filter number. The numbers given are only initial capacities.
	 */
	public ArrayList effects_images_small = new ArrayList(14);
	public ArrayList adjustments_images_small = new ArrayList(5);
	public ArrayList specialeffects_images_small = new ArrayList(10);
	public ArrayList retouch_images_small = new ArrayList(4);

	Animation animhidebtn;
	Animation animsgallerybtn;
	Animation animshowbtnup;
	Animation anim_btnapply;
	Animation animshowbtndown;
	Animation anim_bottom_show;
	
	TextView txt_editor;
	
	CropImageView pic_cropImageView;
	DraggableImageView pic_imageview;

	EditActivityHelper mActivityHelper;

	public float orientation;

	private Bitmap mRawBitmap;

	private int mCurrentTextColor;
	
	SeekBar seek;
	LinearLayout seek_layout;
	/**
	 * The working image. Every tool previews from it and apply replaces it. Back shows it again,
	 * and save, share and done write it out.
	 */
	Bitmap pic_result=null;
	/**
	 * Static, so its value outlives a single activity instance. Tools reset it to -1, and apply
	 * bakes vintage, overlay or frame previews only when it differs from -1.
	 */
	public static int overlayid = -1;
	/**
	 * saveBitmap sets this to the file it wrote. The done branch of onClick reads it as the
	 * sticker tag or as the result URI.
	 */
	String sendimagepath ;
	Uri imageuri = null;
	String Imagepath = null;
	
	/**
	 * Static and recomputed on every onCreate from external storage plus the main_fol string.
	 * saveToDir and saveBitmap both create their folders below it.
	 */
	private static String IMAGE_SAVE_PATH = "";
	private static String PHOTO_EDITOR = "Photo Editor";
	
	
	/**
	 * When true, Back with no tool open shows the exit dialog. Opening a tool sets it false, and
	 * apply, Back and reset set it true again.
	 */
	Boolean bool_showexit_dialog = true;
	/**
	 * Set true when a thumbnail is tapped in the open tool. Apply bakes the GPU result into
	 * pic_result only when it is set, so opening and applying a tool without choosing anything
	 * leaves the image untouched.
	 */
	Boolean effapplied = false;

	/**
	 * Read from the image_n extra. When it is -1, no bitmap in this class is recycled and done
	 * adds the image to the workspace as a sticker. Otherwise done returns the file with result
	 * code k + 9.
	 */
	int k;
	/**
	 * Read from the uuu extra. With the value -1000, every tool switches the top bar to save and
	 * share instead of the done button.
	 */
	long editor_check;
	/**
	 * Case 12 of onClick sets this to 1000 when it starts StampChooseActivity. The next apply then
	 * takes its bitmap from EditActivityHelper and resets this to 0.
	 */
	int text;
	
	/**
	 * Bordered preview of pic_result. It is rebuilt on tool entry, colour change and slider
	 * release, and apply copies it into pic_result.
	 */
	Bitmap border_bitmap=null;
	/**
	 * Rotated or flipped copy of pic_result, created when the orientation tool opens. It stays a
	 * preview until apply copies it back.
	 */
	Bitmap orientation_bitmap = null;
	/**
	 * Border thickness in pixels on each side. The slider shows it minus 2, so its maximum of 50
	 * gives widths from 2 to 52.
	 */
	int borderwidth = 8;
	int bordercolor = Color.WHITE;
	
	LinearLayout border_gallery;
	int screenheight;
	int screenwidth;
	
	String[] tool_array = null;

	/**
	 * Callback for the text popup. An empty string is ignored. Otherwise the text is drawn through
	 * EditActivityHelper in the colour stored by onActivityResult.
	 */
	EditActivityHelper.popupTextEditListener addtextListener = new EditActivityHelper.popupTextEditListener() {
		public void onOkClick(String addText) {
			if (addText.length() != 0)
				mActivityHelper.addTextToBitmap(addText, getCurrentTextColor());
		}

		public void onCancelClick() {
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);

		// add facebook banner ads
		RelativeLayout adViewContainer = (RelativeLayout) this
				.findViewById(R.id.adViewContainer);
		// The banner's ID comes from a string resource. The view is added to adViewContainer
		// before it loads, and onDestroy destroys it.
		adView = new AdView(this, getResources().getString(R.string.fb_code_banner), AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0, which GPUImage renders with.
		boolean supportsGles2 = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;

		if (!supportsGles2) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.editor_not_supported), Toast.LENGTH_SHORT)
					.show();
			// finish() does not end onCreate. The rest of the setup below still runs, and the
			// activity closes afterwards.
			finish();
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenheight = displaymetrics.heightPixels;
		screenwidth = displaymetrics.widthPixels;

		// This default holds unless getIntentExtra finds a picresolution extra before decoding.
		MaxResolution = screenwidth;
		pic_done = (ImageView) findViewById(R.id.pic_done);
		pic_done_text = (TextView) findViewById(R.id.pic_done_txt);
		pic_txtshare = (TextView) findViewById(R.id.pic_txtshare);

		pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);

		pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);

		pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);
		pic_save_layout = (LinearLayout) findViewById(R.id.pic_save_layout);

		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
		// gallery_layout stays hidden until the load task finishes, so no tool can be used before
		// pic_result exists.
		gallery_layout.setVisibility(View.GONE);
		
		pic_donelayout.setVisibility(View.GONE);
		pic_apply_layout.setVisibility(View.GONE);
		pic_save_layout.setVisibility(View.GONE);

		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + getString(R.string.main_fol);

		effect_gallery = (LinearLayout) findViewById(R.id.effect_gallery);

		adjustment_gallery = (LinearLayout) findViewById(R.id.adjustment_gallery);
		specialeffects_gallery = (LinearLayout) findViewById(R.id.specialeffects_gallery);
		retouch_gallery = (LinearLayout) findViewById(R.id.retouch_gallery);
		overlay_gallery = (LinearLayout) findViewById(R.id.overlay_gallery);
		vintage_gallery = (LinearLayout) findViewById(R.id.vintage_gallery);

		frame_gallery = (LinearLayout) findViewById(R.id.frame_gallery);
		crop_gallery = (LinearLayout) findViewById(R.id.crop_gallery);

		border_gallery = (LinearLayout) findViewById(R.id.border_gallery);

		pic_cropImageView = (CropImageView) findViewById(R.id.pic_CropImageView);

		orientation_gallery = (LinearLayout) findViewById(R.id.orientation_gallery);
		orientation_gallery.setVisibility(View.GONE);
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		pic_cropImageView.setVisibility(View.GONE);
		
		frame_gallery.setVisibility(View.GONE);
		vintage_gallery.setVisibility(View.GONE);
		overlay_gallery.setVisibility(View.GONE);
		effect_gallery.setVisibility(View.GONE);
		adjustment_gallery.setVisibility(View.GONE);
		specialeffects_gallery.setVisibility(View.GONE);
		retouch_gallery.setVisibility(View.GONE);
		border_gallery.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);

		seek = (SeekBar) findViewById(R.id.pic_seekbar);
		seek.setOnSeekBarChangeListener(this);

		txt_editor = (TextView) findViewById(R.id.pic_txteditor);
		txt_editor.setText(getString(R.string.edt));
		
		seek_layout = (LinearLayout) findViewById(R.id.seekbarlayout);
		// Every tool shares the slider row. Each tool decides whether to show it, and it runs 0 to
		// 100 for filters and 0 to 50 for border width.
		seek_layout.setVisibility(View.GONE);

		pic_imageview = (DraggableImageView) findViewById(R.id.iv_imagemaker);

		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);

		// GPUImage is created before the load task starts, because onPostExecute hands it the
		// decoded bitmap.
		mGPUImage = new GPUImage(this);

		currentapiVersion = Build.VERSION.SDK_INT;

		// execute() runs onPreExecute on this thread before it returns. getIntentExtra has
		// therefore already set imageuri, k, editor_check and MaxResolution when
		// displayPreviewImage reads imageuri below. The decoding itself continues on a background
		// thread.
		new LoadImageAsycTask().execute();

		animhidebtn = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this,
				R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils
				.loadAnimation(this, R.anim.show_button_anims_up);
		anim_btnapply = AnimationUtils
				.loadAnimation(this, R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_down);
		anim_bottom_show = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims_up);

		pic_txtreset = (TextView) findViewById(R.id.pic_txtreset);

		getActionBar().hide();

		mActivityHelper = new EditActivityHelper(this);
		mActivityHelper.displayPreviewImage(imageuri, this);

		// Reset closes the crop view and any gallery first, so the reloaded image shows in
		// pic_imageview. Then it asks through PicMakerDidalog, and the exit dialog is enabled
		// again because no tool is open.
		pic_txtreset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				seek_layout.setVisibility(View.GONE);

				pic_btn_gallery.setVisibility(View.VISIBLE);

				effapplied = false;
				checkcropIV();
				PicMakerDidalog(getString(R.string.do_u_want_reset));
				bool_showexit_dialog = true;
			}
		});
		
		
		pic_save_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				OnSavePic();
			}
		});
		
		
		// This call only attaches the share listener. The apply button makes the share text
		// visible when editor_check is -1000.
		OnSharePic();

	}
	
	/**
	 * Asks for confirmation first. On Save, the image is written only if DeviceTool reports at
	 * least 3 as the free internal memory size. Otherwise DeviceTool shows its own memory dialog.
	 */
	protected void OnSavePic() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
		.setTitle(R.string.confirm)
		.setIcon(R.mipmap.ic_launcher);

		alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});  
		
		
		
		alertDialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				if(DeviceTool.getAvailableInternalMemorySize()>= 3)
				{
				    final String path = saveToDir(pic_result, null);    
				    // An empty path means saveToDir could not create the folder or the file. A
				    // toast is shown and the editor stays open.
				    if (path.isEmpty()) {
				    	Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
				    	return;
				    }
				    Intent intent_public_gallery = new Intent(ImageRemake.this,
							Activity_Save_All.class);
					// Activity_Save_All receives only the file path in the uri extra, not the
					// bitmap.
					intent_public_gallery.putExtra("uri", path);
					startActivity(intent_public_gallery);
					finish();
					// Because only the path was passed on, pic_result can be freed after the
					// hand-off. With k equal to -1 it is kept, as everywhere in this class.
					if(k!=-1)
			    	{
					pic_result.recycle();
			    	}
				}
				else
				{
					DeviceTool.ShowDialogINternalMenory(ImageRemake.this);
				}
			}
		}); 
		alertDialogBuilder.show(); 
	}
	
	protected void OnSharePic() {
		
		// Installs the share text's click listener: a tap opens the confirm dialog.
		pic_txtshare.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageRemake.this)
				.setTitle(R.string.confirm)  
				.setIcon(R.mipmap.ic_launcher);

				alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { 
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});  
				
				
				
				// Same flow as OnSavePic, except that the saved path goes to Main_Share_Acitivity.
				alertDialogBuilder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						if(DeviceTool.getAvailableInternalMemorySize()>= 3)
						{
							
						    final String path = saveToDir(pic_result, null);                  
						    if (path.isEmpty()) {
						    	Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
						    	return;
						    }
						    Intent intent_public_share = new Intent(ImageRemake.this,
									Main_Share_Acitivity.class);
							intent_public_share.putExtra("uri", path);
							startActivity(intent_public_share);
							finish(); 
							if(k!=-1)
					    	{
							pic_result.recycle();
					    	}
						}
						else
						{
							DeviceTool.ShowDialogINternalMenory(ImageRemake.this);
						}
					}
				}); 
				alertDialogBuilder.show(); 
			}
		});
	}
	
	
	
	/**
	 * Writes result as a JPEG at quality 100 into IMAGE_SAVE_PATH/Photo Editor. The name is E_
	 * followed by the local time in yyyyMMdd_HHmmss form and .jpg. It returns the file path, or an
	 * empty string when the folder or the stream cannot be created.
	 */
	public String saveToDir(Bitmap result, String name) {
		String path = "";
		ImageRemake context = ImageRemake.this;

		File mediaStorageDir = new File(IMAGE_SAVE_PATH, PHOTO_EDITOR);
		// If the folder cannot be created, the empty path is returned, and the caller then says
		// the picture could not be saved and stays.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return path;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
				.format(new Date());

		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ 	"E_" + timeStamp + ".jpg");
		try { 
			FileOutputStream fos = new FileOutputStream(mediaFile);
			result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			Log.w("IOException during saving bitmap", e);
			return path;
		}
		// The media scan runs asynchronously so the new file appears in galleries. Its callback
		// only logs, and the path is returned without waiting for the scan.
		if (mediaFile.getPath() != null) {
			MediaScannerConnection.scanFile(context, new String[] { mediaFile
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});
		}
		path = mediaFile.getPath();
		return path;
	}

	
	
	
	/**
	 * Only request 2002, started by case 12 of onClick, is handled. Result code -3 carries a
	 * bitmap in the data extra, which is added to the image view as a draggable overlay. Result
	 * code -2 carries a color extra, which becomes the text colour before the text popup opens. A
	 * missing intent or extra throws inside the try, and the exception is only printed.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2002:
			if (resultCode == -3) {
				try {

					DraggableBitmap stamp = new DraggableBitmap(
							(Bitmap) data.getExtras().get("data"));
					getImageView().addOverlayBitmap(stamp, 1.0f);
					getImageView().invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (resultCode == -2) {
				try {
					int color = (Integer) data.getExtras().get("color");
					setCurrentTextColor(color);
					mActivityHelper.popupTextEdit(addtextListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	public DraggableImageView getImageView() {
		return pic_imageview;
	}

	public Bitmap getRawBitmap() {
		return mRawBitmap;
	}

	public void setRawBitmap(Bitmap rawBitmap) {
		mRawBitmap = rawBitmap;
	}

	public int getCurrentTextColor() {
		return mCurrentTextColor;
	}

	public void setCurrentTextColor(int mCurrentTextColor) {
		this.mCurrentTextColor = mCurrentTextColor;
	}

	// ***********Class For Laod Image from sdcard***************

	public class LoadImageAsycTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs once from onCreate. onPreExecute shows a blocking dialog and reads the extras, and
		 * doInBackground decodes pic_result. onPostExecute then either shows the image and builds
		 * the tools, or closes the activity with a toast.
		 */
		ProgressDialog dialog;
		Float Orientation;
		/**
		 * Records whether a file with an accepted extension was decoded. onPostExecute uses it to
		 * choose between the image-format toast and the unsupported-media toast.
		 */
		Boolean getimage = false;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it
			// on every outcome.
			dialog = ProgressDialog.show(ImageRemake.this, "", getString(R.string.loading));
			dialog.setCancelable(false);
			getIntentExtra();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With no data URI the flag is cleared and nothing is looked up, so onPostExecute shows
			// the unsupported-media toast.
			if (imageuri == null) {
				try {
					getimage = false;
				} catch (OutOfMemoryError e) {
					getimage = false;
				} catch (final NullPointerException e) {
					getimage = false;
				} catch (Exception e) {
					getimage = false;
				}
				return null;
			}
			// getRealPathFromURI may return null. The null check below then sends the task to the
			// unsupported-media toast.
			Imagepath = getRealPathFromURI(imageuri);
			// Extensions are matched case-sensitively against exactly these spellings. photo.jpg
			// and photo.JPG pass, while photo.Jpg or photo.webp leave getimage false.
			if (Imagepath != null && (Imagepath.endsWith(".png") || Imagepath.endsWith(".jpg") || Imagepath.endsWith(".jpeg") || Imagepath.endsWith(".bmp") || Imagepath.endsWith(".JPG") || Imagepath.endsWith(".PNG"))) {

				// Order matters here. getAspectRatio stores imagewidth and imageheight, which
				// getResizedOriginalBitmap reads as its target size.
				Orientation = getImageOrientation(Imagepath);
				getAspectRatio(Imagepath, MaxResolution);

				getResizedOriginalBitmap(Imagepath, Orientation);

				pic_result = getResizedOriginalBitmap(Imagepath, Orientation);

				getimage = true;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			gallery_layout.setVisibility(View.VISIBLE);

			if (getimage) {
				// A failed decode, or an image of 5 pixels or less on a side, is refused.
				// stringMatching must run after pic_result is set, because it scales pic_result
				// down for the thumbnails.
				if (pic_result != null && pic_result.getHeight() > 5 && pic_result.getWidth() > 5) {
					pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);

					stringMatching();

				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.image_format_not_supported), Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.unsupported_media_file), Toast.LENGTH_SHORT).show();
				finish();
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

	}

	@SuppressWarnings("unused")
	private void getIntentExtra() {
		Intent intent = getIntent();
		imageuri = intent.getData();
		try {
			tool_array = intent.getStringArrayExtra("tool_title");
			k = intent.getExtras().getInt("image_n");
			editor_check = intent.getExtras().getInt("uuu");
			MaxResolution = intent.getIntExtra("picresolution", screenwidth);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// **********Resize Actual Image According to Screen
	// Height*****************
	private void getAspectRatio(String bitmapfilepath, float maxImageSize) {
		// Fits the file's proportions into a square of maxImageSize by reading only its bounds.
		// With maxImageSize 1080, a 4000x3000 landscape gives ratio 1.333 and a target of
		// 1080x810. A 3000x4000 portrait gives ratio 0.75 and a target of 810x1080. The results go
		// into imagewidth and imageheight.
		float ImageHeight, ImageWidth;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapfilepath, options);
		float AspectRatio = (float) options.outWidth / (float) options.outHeight;
		if (AspectRatio > 1) {
			ImageWidth = maxImageSize;
			ImageHeight = maxImageSize / AspectRatio;

		} else {
			ImageHeight = maxImageSize;
			ImageWidth = maxImageSize * AspectRatio;
		}

		imagewidth = (int) ImageWidth;
		imageheight = (int) ImageHeight;
		
	}

	// **********Decode the image at the path, scaled to the target size and
	// rotated*****************************
	public Bitmap getResizedOriginalBitmap(String AttachPath, float orientation) {

		// Decodes the file in two passes. The first reads only the bounds, and the second decodes
		// at a power-of-two sample size. A matrix then scales the result to exactly imagewidth x
		// imageheight and applies the EXIF rotation. It returns null when the file cannot be
		// opened.
		Bitmap NEW = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(new FileInputStream(AttachPath), null,
					options);

			int sampleSize = 1;
			int newH = options.outHeight;
			int newW = options.outWidth;
			// Only the width is tested. Halving continues while half the width still exceeds the
			// target. For 4000 wide and a target of 1080, one step gives sample size 2 and
			// 2000x1500, and the loop stops because 1000 is not above 1080. An 800-wide file keeps
			// sample size 1 and is later scaled up by 1.35.
			while (newW / 2 > imagewidth)
			{
				sampleSize *= 2;
				newW /= 2;
				newH /= 2;
			}
			
		    // These factors map the subsampled size onto the exact target. In the example they are
		    // 1080/2000 = 0.54 and 810/1500 = 0.54.
		    float scaleWidth = ((float) imagewidth) / newW;
		    float scaleHeight = ((float) imageheight) / newH;
			
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = sampleSize;
			// inScaled false keeps resource-density scaling out of the decode, so the pixel sizes
			// match the values computed above.
			options.inScaled = false;

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap OLD = BitmapFactory
					.decodeStream(new FileInputStream(AttachPath), null,
							options);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Rotation comes after the scale in the same matrix, so a 90 or 270 degree tag swaps
			// the final dimensions, for example 1080x810 becomes 810x1080.
			if (orientation != 0) {
				matrix.postRotate(orientation);
			}

			NEW = Bitmap.createBitmap(OLD, 0, 0, OLD.getWidth(),
					OLD.getHeight(), matrix, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		
		return NEW;
	}

	/**
	 * Queries the URI with all columns and closes the cursor before returning. When the resolver
	 * returns no cursor, the URI's own path is used as the file path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null) {
			return contentUri.getPath();
		}
		boolean row = cursor.moveToFirst();
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// This takes the DATA column of the first row. The result is null when there is no row or
		// no such column, or when that column holds no file path.
		String path = row && column_index >= 0 ? cursor.getString(column_index) : null;
		cursor.close();
		return path;
	}

	// **********Get Image Orientation From
	// Path*****************************
	private float getImageOrientation(String Path) {
		// Converts the EXIF orientation tag into degrees for getResizedOriginalBitmap: ROTATE_90
		// gives 90, ROTATE_180 gives 180 and ROTATE_270 gives 270. Every other value gives 0,
		// including the mirrored ones, a missing tag and a file ExifInterface cannot read.
		float returnOrientation = 0.0f;
		ExifInterface exif = null;
		int exifOrientation;
		try {
			exif = new ExifInterface(Path);
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
				returnOrientation = 90.0f;
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				returnOrientation = 180.0f;
			} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				returnOrientation = 270.0f;
			} else {
				returnOrientation = 0.0f;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return returnOrientation;
	}

	
	// ***************Build the tool buttons and their galleries*************
	private void stringMatching() {
		// Builds one button and label per title from pic_btn_layout and adds it to the tool bar.
		// Both views get the same number, and onClick switches on that number. The matching branch
		// also fills the tool's gallery, so all galleries are built once, right after the image
		// loads.
		String mTitles[] = { "EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS",
				"RETOUCH", "BORDER", "CROP",
				"ORIENTATION" };

		for (String string : mTitles) {

			final View view = getLayoutInflater().inflate(
					R.layout.pic_btn_layout, null);

			final ImageButton btn_image = (ImageButton) view
					.findViewById(R.id.btn_image);
			final TextView btn_txt = (TextView) view.findViewById(R.id.btn_txt);

			btn_image.setOnClickListener(this);
			btn_txt.setOnClickListener(this);

			if ("CROP".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_crop));
				btn_image.setImageResource(R.drawable.icon_crop_new);
				btn_image.setId(2);
				btn_txt.setId(2);

				setIcon_Crop();

			}
			
			if ("ORIENTATION".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_orientation));
				btn_image.setImageResource(R.drawable.icon_editorientation_new);
				btn_image.setId(8);
				btn_txt.setId(8);

				setIcon_orientation();

			}

			if ("EFFECTS".equalsIgnoreCase(string)) {
				Bitmap temp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
				// The thumbnails are rendered from a 100x100 copy of pic_result. The builder must
				// fill effects_images_small before setIcon_Effects runs, because that method
				// creates one entry per list element.
				temp = Bitmap.createScaledBitmap(pic_result, 100, 100, true); 
				  
				EffectsThumbnail_Effects.createGalleryImageList00(temp, mFilter, effects_images_small);
				

				btn_txt.setText(getString(R.string.edt_effect));
				btn_image.setImageResource(R.drawable.icon_editeffects_new);
				btn_image.setId(1);

				btn_txt.setId(1);
				setIcon_Effects();
				
				  if (temp !=null && !temp.isRecycled() && k!=-1)
				   {
				   temp.recycle();
					 System.gc();
				   }

			}

			if ("VINTAGE".equalsIgnoreCase(string)) {

				btn_txt.setText(getString(R.string.edt_vintage));
				btn_image.setImageResource(R.mipmap.ic_launcher);
				btn_image.setId(3);
				btn_txt.setId(3);
				setIcon_Vintage();
			}

			if ("FRAMES".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_frame));
				btn_image.setImageResource(R.mipmap.ic_launcher);
				btn_image.setId(4);
				btn_txt.setId(4);
				setIcon_frame();
			}

			if ("OVERLAY".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_overlay));
				btn_image.setImageResource(R.mipmap.ic_launcher);
				btn_image.setId(5);
				btn_txt.setId(5);
				setIcon_Overlay();
			}

			if ("BORDER".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_border));
				btn_image.setImageResource(R.drawable.icon_editborder_new);
				btn_image.setId(7);
				btn_txt.setId(7);
				setIcon_border();
			}

			if ("RESET".equalsIgnoreCase(string)) {
				btn_txt.setText(getString(R.string.edt_reset));
				btn_image.setImageResource(R.mipmap.ic_launcher);
				btn_image.setId(6);
				btn_txt.setId(6);
			}

			if ("ADJUSTMENTS".equalsIgnoreCase(string)) {
				Bitmap temp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
				temp = Bitmap.createScaledBitmap(pic_result, 100, 100, true); 
				  
				AdjustmentsThumbnails.createGalleryImageList1(temp, mFilter, adjustments_images_small);
				

				btn_txt.setText(getString(R.string.edt_adjustment));
				btn_image.setImageResource(R.drawable.icon_editadjust_new);
				btn_image.setId(9);

				btn_txt.setId(9);
				setIcon_Adjustments();
				
				  if (temp !=null && !temp.isRecycled() && k!=-1)
				   {
				   temp.recycle();
					 System.gc();
				   }

			}

			if ("SPECIAL EFFECTS".equalsIgnoreCase(string)) {
				Bitmap temp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
				temp = Bitmap.createScaledBitmap(pic_result, 100, 100, true); 
				  
				SpecialEffectThumbnail.createGalleryImageList2(temp, mFilter, specialeffects_images_small);
				

				btn_txt.setText(getString(R.string.edt_special_effects));
				btn_image.setImageResource(R.drawable.icon_editspecialeffects_new);
				btn_image.setId(10);

				btn_txt.setId(10);
				setIcon_SpecialEffects();
				
				  if (temp !=null && !temp.isRecycled() && k!=-1)
				   {
				   temp.recycle();
					 System.gc();
				   }


			}

			if ("RETOUCH".equalsIgnoreCase(string)) {

				Bitmap temp =null;
				
				DisplayMetrics dm = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(dm);
		        int width = dm.widthPixels;
		        int height = dm.heightPixels;
		        int dens = dm.densityDpi;
		        // Computes the screen diagonal in inches from pixels and density. For example,
		        // 1080x1920 at 420 dpi gives 2.571 and 4.571 inches, so sqrt(6.61 + 20.90) ≈ 5.25
		        // inches, and the thumbnail copy becomes 150x150.
		        double wi = (double) width / (double) dens;
		        double hi = (double) height / (double) dens;
		        double x = Math.pow(wi, 2);
		        double y = Math.pow(hi, 2);
		        double screenInches = Math.sqrt(x + y);
		        
		        // The ranges share their end points and are not else-if, so a later match
		        // overwrites an earlier one. A diagonal of exactly 5.0 first gets 110x110 and then
		        // 150x150.
		        if (screenInches>= 4.0 && screenInches<=4.5) {
					temp = Bitmap.createScaledBitmap(pic_result, 100, 100, true); 
				}if (screenInches>= 4.5 && screenInches<=5.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 110, 110, true); 
				}if (screenInches>= 5.0 && screenInches<=6.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 150, 150, true);  
				}if (screenInches>= 6.0 && screenInches<=7.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 175, 175, true); 
				}if (screenInches>= 7.0 && screenInches<=8.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 200, 200, true); 
				}
				if (screenInches>= 8.0 && screenInches<=9.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 225, 225, true); 
				}if (screenInches>= 9.0 && screenInches<=10.0) {
					temp = Bitmap.createScaledBitmap(pic_result, 250, 250, true); 
				}
		        
		        
		        
		        ReTouchThumbnail.createGalleryImageList3(temp, mFilter, retouch_images_small);

				btn_txt.setText(getString(R.string.edt_retouch));
				btn_image.setImageResource(R.drawable.icon_editretouch_new);
				btn_image.setId(11);
				btn_txt.setId(11);
				setIcon_Retouch();
				  if (temp !=null && !temp.isRecycled() && k!=-1)
				   {
				   temp.recycle();
					 System.gc();
				   }

			}
			if("TEXT".equalsIgnoreCase(string)){
				
				btn_txt.setText(getString(R.string.edt_text));
				btn_image.setImageResource(R.drawable.icon_text_new);
				btn_image.setId(12);
				btn_txt.setId(12);
				
				
			}

			pic_btn_gallery.addView(view); 

		}
	}

	// **************Set Image in CropImageView with Ratio***********
	private void setIcon_Crop() {

		// Each label's index becomes its button's id, and the click handler maps the id back to a
		// ratio. Id 0 frees the crop box, and ids 1 to 12 fix it to the label's ratio, so id 6
		// gives 4:3.
		String[] iconCrop = { "custom","1:1", "2:1", "1:2", "3:2",
				"2:3", "4:3", "4:6", "4:5", "5:6", "5:7", "9:16", "16:9" };

		for (int i = 0; i < iconCrop.length; i++) {
			final View view = getLayoutInflater().inflate(
					R.layout.pic_crop_layout, null);
			final Button btn_crop = (Button) view.findViewById(R.id.crop_btn);
			btn_crop.setId(i);

			btn_crop.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			btn_crop.setText(iconCrop[i]);

			crop_gallery.addView(view);

			btn_crop.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					effapplied = false;
					switch (btn_crop.getId()) {
					
					case 0:
						pic_cropImageView.setFixedAspectRatio(false);
						break;

					case 1:
						pic_cropImageView.setFixedAspectRatio(true); // 1:1
						pic_cropImageView.setAspectRatio(1, 1);
						break;

					case 2:
						pic_cropImageView.setFixedAspectRatio(true); // 2:1
						pic_cropImageView.setAspectRatio(2, 1);
						break;

					case 3:
						pic_cropImageView.setFixedAspectRatio(true); // 1:2
						pic_cropImageView.setAspectRatio(1, 2);
						break;

					case 4:
						pic_cropImageView.setFixedAspectRatio(true); // 3:2
						pic_cropImageView.setAspectRatio(3, 2);
						break;

					case 5:
						pic_cropImageView.setFixedAspectRatio(true); // 2:3
						pic_cropImageView.setAspectRatio(2, 3);
						break;

					case 6:
						pic_cropImageView.setFixedAspectRatio(true); // 4:3
						pic_cropImageView.setAspectRatio(4, 3);
						break;

					case 7:
						pic_cropImageView.setFixedAspectRatio(true); // 4:6
						pic_cropImageView.setAspectRatio(4, 6);
						break;

					case 8:
						pic_cropImageView.setFixedAspectRatio(true); // 4:5
						pic_cropImageView.setAspectRatio(4, 5);
						break;

					case 9:
						pic_cropImageView.setFixedAspectRatio(true); // 5:6
						pic_cropImageView.setAspectRatio(5, 6);
						break;

					case 10:
						pic_cropImageView.setFixedAspectRatio(true); // 5:7
						pic_cropImageView.setAspectRatio(5, 7);
						break;

					case 11:
						pic_cropImageView.setFixedAspectRatio(true); // 9:16
						pic_cropImageView.setAspectRatio(9, 16);
						break;

					case 12:
						pic_cropImageView.setFixedAspectRatio(true); // 16:9
						pic_cropImageView.setAspectRatio(16, 9);
						break;

					

					default:

						break;

					}

				}
			});
		}
	}

	// **************Set Image Orientation in
	// DraggableImageView***************
	private void setIcon_orientation() {
		// Inflates one row with four buttons. Each button replaces orientation_bitmap with a new
		// rotated or flipped bitmap and shows it. Case 8 of onClick creates that bitmap before the
		// gallery appears, and apply copies it into pic_result.
		final View view = getLayoutInflater().inflate(R.layout.pic_orientation_layout, null);
		final ImageButton flip_x = (ImageButton) view.findViewById(R.id.flip_x);
		final ImageButton flip_y = (ImageButton) view.findViewById(R.id.flip_y);
		final ImageButton rotate_left = (ImageButton) view.findViewById(R.id.rotate_left);
		final ImageButton rotate_right = (ImageButton) view.findViewById(R.id.rotate_right);

		orientation_gallery.addView(view);

		rotate_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				effapplied = false;
				orientation_bitmap = rotateImage(orientation_bitmap, -90);
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

		rotate_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				orientation_bitmap = rotateImage(orientation_bitmap, 90);
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

		flip_x.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				flipx();
            }
		});

		flip_y.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				flipY();
            }
		});
	}

	// *****Function For Setting Effects Images********************************
	private void setIcon_Effects() {

		// One labelled thumbnail per element of effects_images_small. The element's index is both
		// the view id and the filter number sent to the task.
		String[] iconSticker = { "E1", "E2", "E3", "E4", "E5", "E6",
				"E7", "E8", "E9", "E10", "E11", "E12", "E13", "E14", };

		for (int i = 0; i < effects_images_small.size(); i++) {

			final View view = getLayoutInflater().inflate(
					R.layout.pic_effect_layout, null);

			final ImageView imageView = (ImageView) view
					.findViewById(R.id.image);

			TextView label = (TextView) view.findViewById(R.id.txt_view);

			imageView.setId(i);
			imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			Bitmap b = (Bitmap) effects_images_small.get(i);

			label.setText(iconSticker[i]);
			imageView.setImageBitmap(b);

			effect_gallery.addView(view);

			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {

					effapplied = true;
					// The task chooses the filter on a background thread and shows the preview
					// when it finishes. pic_result changes only on apply.
					new EffectAsnyTask_effects().execute( imageView.getId());

					// Effects 0, 1, 2, 6, 10, 11, 12 and 13 hide the slider. Effects 3, 4, 5, 7, 8
					// and 9 show it, and its moves then go to the filter's adjuster in
					// onProgressChanged.
					if (imageView.getId() == 0 
							|| imageView.getId() == 1
							|| imageView.getId() == 2
							|| imageView.getId() == 6

							|| imageView.getId() == 10
							|| imageView.getId() == 11
							|| imageView.getId() == 12
							|| imageView.getId() == 13) {
						seek_layout.setVisibility(View.GONE);
					} else {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);
					}

				}
			});
		}
	}

	// ********Function For Setting Adjustment Images********************
	private void setIcon_Adjustments() {

		// Same layout pattern as the effects gallery, with the five adjustment thumbnails. Each
		// one shows the slider.
		String[] iconSticker = { "Contrast", "Bright", "Hue", "Sharpen", "RGB" };

		for (int i = 0; i < adjustments_images_small.size(); i++) {
			final View view = getLayoutInflater().inflate(
					R.layout.pic_adjustments_layout, null);

			final ImageView imageView = (ImageView) view
					.findViewById(R.id.image_12);

			TextView label = (TextView) view.findViewById(R.id.txt_view_12);

			imageView.setId(i);
			imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			Bitmap b = (Bitmap) adjustments_images_small.get(i);

			label.setText(iconSticker[i]);
			imageView.setImageBitmap(b);

			adjustment_gallery.addView(view);

			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {

					effapplied = true;
					new EffectAsnyTask_Adjustment().execute(imageView.getId());

					if (imageView.getId() == 0 
							|| imageView.getId() == 1
							|| imageView.getId() == 2
							|| imageView.getId() == 3 
							|| imageView.getId() == 4) {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);

					}
				}
			});
		}
	}

	// *********Function For Setting Special Effects
	// Images********************
	private void setIcon_SpecialEffects() {

		// Same pattern for the ten special effects. Only special effect 4 hides the slider.
		String[] iconSticker = 
				{ "SE1",
				"SE2", 
				"SE3", 
				"SE4", 
				"SE5", 
				"SE6",
				"SE7", 
				"SE8", 
				"SE9", 
				"SE10" };

		for (int i = 0; i < specialeffects_images_small.size(); i++) {

			final View view = getLayoutInflater().inflate(
					R.layout.pic_specialeffects_layout, null);

			final ImageView image_specialeffects = (ImageView) view
					.findViewById(R.id.image_specialeffects);

			TextView label = (TextView) view.findViewById(R.id.txt_view_specialeffects);

			image_specialeffects.setId(i);
			image_specialeffects.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			Bitmap b = (Bitmap) specialeffects_images_small.get(i);
			

			label.setText(iconSticker[i]);
			image_specialeffects.setImageBitmap(b);

			specialeffects_gallery.addView(view);

			image_specialeffects.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {

					effapplied = true;
					new EffectAsnyTask_SpecialEffects().execute(image_specialeffects.getId());

					if (image_specialeffects.getId() == 4) {
						seek_layout.setVisibility(View.GONE);
					} else {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);
					}

				}
			});
		}
	}

	// **********Function For Setting Retouch Images***************************
	private void setIcon_Retouch() {

		// The four retouch buttons use fixed drawable icons instead of rendered thumbnails. Only
		// retouch 2 shows the slider.
		int[] iconSticker = { R.drawable.icon_editeffects_new,
				R.drawable.text_opacity_high, R.drawable.text_opacity_low,
				R.drawable.icon_editadjust_new };

		for (int i = 0; i < iconSticker.length; i++) {

			final String[] Text = { "RT1", "RT2", "RT3", "RT4" };

			final View view = getLayoutInflater().inflate(
					R.layout.pic_retouch_layout, null);

			final ImageView image_retouch = (ImageView) view
					.findViewById(R.id.image_retouch);

			TextView label = (TextView) view.findViewById(R.id.txt_view_retouch);

			image_retouch.setId(i);
			image_retouch.setImageResource(iconSticker[i]);
			image_retouch.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			label.setText(Text[i]);

			retouch_gallery.addView(view);

			image_retouch.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View view) {
					effapplied = true;

					new EffectAsnyTask_Retouch().execute(image_retouch.getId());

					if (image_retouch.getId() == 2) {
						
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);

					} else {
						seek_layout.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	// *******Function For Setting Vintage Images********************************
	private void setIcon_Vintage() {

	}

	// **********Function For Setting Frame Images*****************************
	private void setIcon_frame() {

	}

	// **********Function For Setting text*************************************
	private void setIcon_text() {

	}

	// ***********Function For Setting Overlay Images*************************
	private void setIcon_Overlay() {

	}

	// ****Function For Selecting Border Images********************************
	private void setIcon_border() {
		// Two buttons: index 0 opens the colour picker and index 1 shows the width slider, both
		// through BorderFunction.
		int iconSticker[] = { R.drawable.pic_colorpicker,
				R.drawable.pic_border_width };

		for (int i = 0; i < iconSticker.length; i++) {
			final View view = getLayoutInflater().inflate(
					R.layout.pic_border_layout, null);
			final ImageButton border_img = (ImageButton) view
					.findViewById(R.id.border_img);
			border_img.setId(i);
			border_img.setImageResource(iconSticker[i]);

			border_gallery.addView(view);

			border_img.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View view) {
					effapplied = false;
					BorderFunction(border_img.getId());
				}
			});
		}
	}

	
	
	// *************Function For Applying Image
	// Effects***********************************
	protected void Image_effect(final int i) {
		// Called from a task's doInBackground with a gallery index. GPUImageFilterTools maps the
		// index to a filter and reports it to the listener. The listener installs the filter
		// through switchFilterTo and asks GPUImage to render.
		GPUImageFilterTools.Applyeffects(i, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});

	}
		
	
	
	
	// *************Function For Applying Image
	// Effects***********************************
	protected void Image_effect_effects(final int i) {
		// Same pattern, but the index is resolved through Applyeffects_effects, the table used by
		// the effects gallery.
		GPUImageFilterTools.Applyeffects_effects(i, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});

	}


	// *************Function For Applying Image
	// Adjustments*******************************
	protected void Image_adjustments(final int i) {
		// Same pattern, with the adjustments gallery's table.
		GPUImageFilterTools.Applyadjustments(i, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});

	}

	// **************Function For Applying Special Effects******************
	protected void Image_SpecialEffects(final int i) {

		// Same pattern, with the special effects gallery's table.
		GPUImageFilterTools.Applyspecialeffects(i, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});

	}

	// ***************Function For Applying Retouch
	// Effects********************
	protected void Image_Retouch(final int i) {
		// Same pattern, with the retouch gallery's table.
		GPUImageFilterTools.Applyretouch(i, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});

	}

	
	/**
	 * A non-null filter always replaces the current one and gets a new FilterAdjuster, so the
	 * slider drives the filter just chosen. A null filter is installed only when none is set yet.
	 * Otherwise it is ignored and the previous filter stays.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || filter != null) { 
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	/**
	 * Index 0 opens the colour picker. Index 1 shows the slider with a range of 0 to 50 at the
	 * current width, so the default 8 pixels shows as 6. If the slider is already visible, nothing
	 * changes.
	 */
	private void BorderFunction(int i) {
		if (i == 0) {
			colorpicker();
		} else if (i == 1) {
			if (seek_layout.getVisibility() != View.VISIBLE) {
				seek_layout.setVisibility(View.VISIBLE);
				seek.setVisibility(View.VISIBLE);
				seek.setProgress(borderwidth - 2);
				seek.setMax(50);
			}
		}

	}

	/**
	 * Opens the picker at the current border colour. On OK the preview is rebuilt from the
	 * unbordered pic_result with the stored width. If building fails, a toast appears and the old
	 * preview remains. Cancel changes nothing.
	 */
	public void colorpicker() {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bordercolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			public void onOk(AmbilWarnaDialog dialog, int color) {
				bordercolor = color;
				try {
					border_bitmap = get_boders(pic_result, borderwidth,
							bordercolor);

					pic_imageview.setImageBitmap(border_bitmap);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.image_not_supported),
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});
		dialog.show();
	}

	protected Bitmap get_boders(Bitmap bitmap, int width, int color) {
		// Returns a new ARGB_8888 bitmap of the source's size and leaves the source unchanged.
		// pic_result therefore stays borderless until apply copies border_bitmap into it.
		Bitmap result = null;
		Canvas canvas = null;
		result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(result);

		Paint paint = new Paint();

		// The canvas is first filled with the border colour. Then only the inner rectangle of the
		// source is drawn at the same place, so the outer width pixels on each side stay
		// coloured. Example: a 100x100 image with width 8 keeps source pixels 8..92 and colour
		// around them.
		Rect rect = new Rect(width, width, bitmap.getWidth()
				- width, bitmap.getHeight() - width);
		paint.setAntiAlias(true);
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return result;
	}

	public Bitmap rotateImage(Bitmap src, float degree) {
		// Returns a new bitmap and leaves the source as it is. createBitmap sizes the output to
		// the rotated bounds, so a 1080x810 source rotated by 90 or -90 becomes 810x1080.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
	}

	private void flipx() {
		// Plays FlipAnimationX on the Firstimage view. The left-right mirror, flipImage type 2, is
		// computed when the animation starts and shown in the image view when it ends.
		final View view = findViewById(R.id.Firstimage);
		final View view2 = findViewById(R.id.iv_imagemaker);
		final FlipAnimationX flipAnimationX = new FlipAnimationX(view2, view2);
		view.startAnimation(flipAnimationX);
		flipAnimationX.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
				orientation_bitmap = flipImage(orientation_bitmap, 2);
			}
		});
	}

	private void flipY() {
		// Same as flipx, but with FlipAnimationY and an upside-down mirror, flipImage type 1.
		final View view = findViewById(R.id.Firstimage);
		final View view2 = findViewById(R.id.iv_imagemaker);
		final FlipAnimationY flipAnimationY = new FlipAnimationY(view2, view2);
		view.startAnimation(flipAnimationY);
		flipAnimationY.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				orientation_bitmap = flipImage(orientation_bitmap, 1);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});
	}

	public Bitmap flipImage(Bitmap src, int type) {
		// create new matrix object
		Matrix matrix = new Matrix();
		// Type 1 negates y, which turns the image upside down, and type 2 negates x, which mirrors
		// it left to right. Any other type returns null without creating a bitmap.
		if (type == 1) {
			// if vertical
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) {
			// if horizonal
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}

		// return new bitmap flipped using matrix
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);

	}

	/**
	 * Task form of Image_effect. doInBackground chooses the filter, and onPostExecute renders the
	 * still preview from pic_result on the UI thread. The four tasks below follow the same pattern
	 * with their own filter tables.
	 */
	public class EffectAsnyTask extends AsyncTask<Integer, Void, Void> {
		Bitmap eff;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			Image_effect(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Bitmap temp = eff;
			try {
				
				//get applied effects bitmap from GPUImage

				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
				
				} catch (NullPointerException e) {

				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
			   temp.recycle();
				 System.gc();
			   }

			super.onPostExecute(result);
		}

	}

	/**
	 * Started by the effects gallery with the tapped thumbnail's id as its only parameter.
	 */
	public class EffectAsnyTask_effects extends AsyncTask<Integer, Void, Void> {
		Bitmap eff;

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			

			Image_effect_effects(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			

			Bitmap temp = eff;
			try {
				
				

				// Renders pic_result through GPUImage's current filter into a new bitmap for the
				// image view. pic_result itself stays as it is until apply calls
				// getappliedimageGPU.
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
				

			} catch (NullPointerException e) {

				// If rendering fails, the preview falls back to the unfiltered pic_result, and
				// GPUImage is given pic_result again.
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
			   temp.recycle();
				 System.gc();
			   }

			super.onPostExecute(result);
		}

	}

	
	/**
	 * Started by the adjustments gallery. It renders the same way, with Image_adjustments choosing
	 * the filter.
	 */
	public class EffectAsnyTask_Adjustment extends
			AsyncTask<Integer, Void, Void> {
		Bitmap eff;

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {

			Image_adjustments(params[0]);
			return null;
		}

		@Override 
		protected void onPostExecute(Void result) {
			

			Bitmap temp = eff;
			try {
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
			   temp.recycle();
				 System.gc();
			   }

			super.onPostExecute(result);

		}

	}

	/**
	 * Started by the retouch gallery, with Image_Retouch choosing the filter.
	 */
	public class EffectAsnyTask_Retouch extends AsyncTask<Integer, Void, Void> {
		Bitmap eff;

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			

			Image_Retouch(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Bitmap temp = eff;

			try {
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
			   temp.recycle();
				 System.gc();
			   }

			super.onPostExecute(result);
		}

	}

	/**
	 * Started by the special effects gallery, with Image_SpecialEffects choosing the filter.
	 */
	public class EffectAsnyTask_SpecialEffects extends
			AsyncTask<Integer, Void, Void> {
		Bitmap eff;

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			

			Image_SpecialEffects(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Bitmap temp = eff;

			try {
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
					temp.recycle();
				 System.gc();
			   }

			super.onPostExecute(result);
		}

	}

	
	
	
	public void onAnimationEnd(final Animation animation) {

	}

	public void onAnimationRepeat(final Animation animation) {

	}

	public void onAnimationStart(final Animation animation) {

	}

	/**
	 * While the border gallery is open, this only stores the width (progress 6 gives 8 pixels),
	 * and the bitmap is rebuilt on release. Otherwise the value goes to the current filter's
	 * adjuster and GPUImage re-renders. The still preview in the image view is refreshed on
	 * release.
	 */
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {

		if (border_gallery.getVisibility() == View.VISIBLE) {

			borderwidth = progress + 2;
		} else {

			if (mFilterAdjuster != null) {
				mFilterAdjuster.adjust(progress);
			}
			mGPUImage.requestRender();

		}

	}

	public void onStartTrackingTouch(final SeekBar seekBar) {

	}

	/**
	 * The costly work happens here, once per drag: either a new bordered bitmap or a filtered copy
	 * of pic_result for the image view. An out-of-memory error while filtering leaves the previous
	 * preview on screen.
	 */
	public void onStopTrackingTouch(final SeekBar seekBar) {

		if (border_gallery.getVisibility() == View.VISIBLE) {

			final Bitmap temp = border_bitmap;
			
			border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
			if (temp !=null && !temp.isRecycled() && k!=-1)
			   {
			   temp.recycle();
				 System.gc();
			   }

			pic_imageview.setImageBitmap(border_bitmap);

		} else if (effect_gallery.getVisibility() == View.VISIBLE
				|| adjustment_gallery.getVisibility() == View.VISIBLE
				|| specialeffects_gallery.getVisibility() == View.VISIBLE
				|| retouch_gallery.getVisibility() == View.VISIBLE) {

			try {

				pic_imageview.setImageBitmap(mGPUImage.getBitmapWithFilterApplied(pic_result));

			} catch (OutOfMemoryError ex) {

			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
			} catch (Exception e) {
			}
			
			
			
		}

	}

	// ***************Back key: close the open tool or ask before
	// leaving**********************************
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The superclass handler runs first for every key but Back, whose tracking would finish the
		// activity on the key's release despite the exit dialog. The return values below decide
		// whether the key is consumed.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			super.onKeyDown(keyCode, event);

		// Back with a tool open closes the tool without applying it. The title resets, the tool
		// bar slides back, and any preview is dropped in favour of pic_result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (crop_gallery.getVisibility() == View.VISIBLE
					|| effect_gallery.getVisibility() == View.VISIBLE
					|| vintage_gallery.getVisibility() == View.VISIBLE
					|| overlay_gallery.getVisibility() == View.VISIBLE
					|| frame_gallery.getVisibility() == View.VISIBLE
					|| border_gallery.getVisibility() == View.VISIBLE
					|| orientation_gallery.getVisibility() == View.VISIBLE
					|| adjustment_gallery.getVisibility() == View.VISIBLE
					|| specialeffects_gallery.getVisibility() == View.VISIBLE
					|| retouch_gallery.getVisibility() == View.VISIBLE
					) {

				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;

				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);

				// The arguments are (shown, hidden). The apply button slides out and save
				// (editor_check -1000) or done slides in. Id 12 sets the title to edt_editor when
				// the animation ends.
				AnimationviewTop(editor_check == -1000 ? pic_save_layout : pic_donelayout, pic_apply_layout, 12);
				

				// Shows pic_result and hands it back to GPUImage, which discards any filtered
				// preview that was not applied.
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

				if (crop_gallery.getVisibility() == View.VISIBLE) {

					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					pic_cropImageView.setImageResource(0);

					pic_imageview.setVisibility(View.VISIBLE);
					
				}
				
				
				if (effect_gallery.getVisibility() == View.VISIBLE) {

					effect_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}
				
				
				
				if (adjustment_gallery.getVisibility() == View.VISIBLE) {

					adjustment_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}

				if (specialeffects_gallery.getVisibility() == View.VISIBLE) {

					specialeffects_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}

				if (retouch_gallery.getVisibility() == View.VISIBLE) {

					retouch_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}

				if (frame_gallery.getVisibility() == View.VISIBLE) {

					frame_gallery.setVisibility(View.GONE);

				}

				if (vintage_gallery.getVisibility() == View.VISIBLE) {

					vintage_gallery.setVisibility(View.GONE);
				}

				if (overlay_gallery.getVisibility() == View.VISIBLE) {

					overlay_gallery.setVisibility(View.GONE);
				}

				if (orientation_gallery.getVisibility() == View.VISIBLE) {

					orientation_gallery.setVisibility(View.GONE);
					
					// The orientation and border previews are dropped here. The next visit to
					// either tool builds them again from pic_result.
					if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
						
						if(k!=-1)
						orientation_bitmap.recycle();
						orientation_bitmap = null;
						System.gc();
					}
				}

				if (border_gallery.getVisibility() == View.VISIBLE) {

					seek_layout.setVisibility(View.GONE);
					border_gallery.setVisibility(View.GONE);

					if (border_bitmap != null && !border_bitmap.isRecycled()) {
						if(k!=-1)
						border_bitmap.recycle(); 
						border_bitmap = null;
						System.gc();
					}
				}
  
				return false;

			} else {
				// While the exit dialog shows, true is returned so the key is consumed. When the
				// flag is false, the key is reported as not handled.
				if (bool_showexit_dialog) { 
					ExitDidalog(getString(R.string.pic_exit_txt));
					mGPUImage.setImage(pic_result);
					return true;
				} else {
					return false;
				}
			}
		}

		return false;

	}

	/**
	 * Plays animhidebtn on the first view, then hides it and slides the second view in with
	 * animsgallerybtn when that animation ends. The listener sits on the shared Animation object,
	 * so each call replaces the previous call's listener.
	 */
	public void Animationview(final View hideanimview, final View showanimview) {
		hideanimview.startAnimation(animhidebtn);
		animhidebtn.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(final Animation animation) {
				hideanimview.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(final Animation animation) {

			}

			public void onAnimationEnd(final Animation animation) {

				hideanimview.setVisibility(View.GONE);

				showanimview.startAnimation(animsgallerybtn);
				showanimview.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Slides hideanimview and the title up. When that ends, it hides hideanimview, shows
	 * showanimview and slides both down, then sets the title from Btnid. Btnid uses the tool
	 * numbers, 12 gives edt_editor, and any unknown number falls back to edt.
	 */
	public void AnimationviewTop(final View showanimview,
			final View hideanimview, final int Btnid) {

		hideanimview.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);
		animshowbtnup.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(final Animation animation) {

			}

			public void onAnimationRepeat(final Animation animation) {

			}

			public void onAnimationEnd(final Animation animation) {
				txt_editor.startAnimation(animshowbtndown);

				hideanimview.setVisibility(View.GONE);

				showanimview.setVisibility(View.VISIBLE);
				showanimview.startAnimation(animshowbtndown);

				switch (Btnid) {
				case 1:
					txt_editor.setText(getString(R.string.edt_effect));
					break;

				case 2:
					txt_editor.setText(getString(R.string.edt_crop));
					break;
				case 3:
					txt_editor.setText(getString(R.string.edt_vintage));
					break;
				case 4:
					txt_editor.setText(getString(R.string.edt_frame));
					break;
				case 5:
					txt_editor.setText(getString(R.string.edt_overlay));
					break;
				case 6:
					txt_editor.setText(getString(R.string.edt_reset));
					break;
				case 7:
					txt_editor.setText(getString(R.string.edt_border));
					break;
				case 8:
					txt_editor.setText(getString(R.string.edt_orientation));
					break;
				case 9:
					txt_editor.setText(getString(R.string.edt_adjustment));
					break;
				case 10:
					txt_editor.setText(getString(R.string.edt_special_effects));
					break;
				case 11:
					txt_editor.setText(getString(R.string.edt_retouch));
					break;
				case 12:
					txt_editor.setText(getString(R.string.edt_editor));
					break;
				default:
					txt_editor.setText(getString(R.string.edt));
					break;

				}
			}
		});

	}

	// Exit Didalog For Asking From User Editing Is Complete Or Not...?******
	public void ExitDidalog(final String value) {

		// Leave sets RESULT_CANCELED with an empty intent and finishes the activity. Keep only
		// closes the dialog.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setTitle(R.string.confirm);
		alertDialogBuilder.setMessage(value);

		alertDialogBuilder.setNegativeButton(R.string.leave_edt, new DialogInterface.OnClickListener() {

			public void onClick(final DialogInterface dialog, final int which) {

				dialog.dismiss();
				final Intent intent = new Intent();
				ImageRemake.this.setResult(RESULT_CANCELED, intent);
				finish();

			}
		});

		alertDialogBuilder.setPositiveButton(R.string.keep_edt,
				new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, final int which) {

						dialog.dismiss();

					}
				});
		alertDialogBuilder.show();
	}

	/**
	 * Switches from the crop view back to the main image view and hides every tool gallery. The
	 * slider row, the tool bar and all bitmaps stay as they are.
	 */
	private void checkcropIV() {

		if (pic_cropImageView.getVisibility() == View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);
		}

		if (orientation_gallery.getVisibility() == View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);
		}
		
		
		if (crop_gallery.getVisibility() == View.VISIBLE) {
			crop_gallery.setVisibility(View.GONE);
		}
		
		if (effect_gallery.getVisibility() == View.VISIBLE) {
			effect_gallery.setVisibility(View.GONE);
		}

		if (adjustment_gallery.getVisibility() == View.VISIBLE) {
			adjustment_gallery.setVisibility(View.GONE);
		}

		if (specialeffects_gallery.getVisibility() == View.VISIBLE) {
			specialeffects_gallery.setVisibility(View.GONE);
		}

		if (retouch_gallery.getVisibility() == View.VISIBLE) {
			retouch_gallery.setVisibility(View.GONE);
		}

		if (vintage_gallery.getVisibility() == View.VISIBLE) {
			vintage_gallery.setVisibility(View.GONE);
		}

		if (frame_gallery.getVisibility() == View.VISIBLE) {
			frame_gallery.setVisibility(View.GONE);
		}

		if (border_gallery.getVisibility() == View.VISIBLE) {
			border_gallery.setVisibility(View.GONE);
		}

		if (overlay_gallery.getVisibility() == View.VISIBLE) {
			overlay_gallery.setVisibility(View.GONE);
		}
	}

	/**
	 * Bakes the filtered preview. It renders GPUImage's current image through its current filter
	 * into a new pic_result, then gives that bitmap back to GPUImage, so the next filter starts
	 * from the baked result. The previous pic_result is recycled only if it was replaced and k is
	 * not -1.
	 */
	private void getappliedimageGPU() {
		Bitmap temp;

		temp = pic_result; 
			try {
			// On failure pic_result keeps its old value, which is then not recycled below.
			pic_result = mGPUImage.getBitmapWithFilterApplied();

		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

		pic_imageview.setImageBitmap(pic_result);
		mGPUImage.setImage(pic_result);
		
		if (temp !=null && temp != pic_result && !temp.isRecycled() && k!=-1)
		   {
		   temp.recycle();
			 System.gc();
		   }
		
		
	}

	/**
	 * Shows a dialog with a transparent background and value as its message. Yes reloads the
	 * original file, and No only closes the dialog.
	 */
	public void PicMakerDidalog(final String value) {

		final Dialog picmaker_dialog = new Dialog(this);
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);

		final TextView pic_reset_addtxt;
		final TextView pic_reset_yes_txt;
		final TextView pic_reset_no_txt;

		pic_reset_addtxt = (TextView) picmaker_dialog
				.findViewById(R.id.pic_reset_txt);
		pic_reset_addtxt.setText(value);
		pic_reset_yes_txt = (TextView) picmaker_dialog
				.findViewById(R.id.pic_dialog_yes);
		pic_reset_no_txt = (TextView) picmaker_dialog
				.findViewById(R.id.pic_dialog_no);

		pic_reset_yes_txt.setText(getString(R.string.reset_edt));
		pic_reset_no_txt.setText(getString(R.string.continue_edt));
		
		pic_reset_yes_txt.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				
				Bitmap temp = pic_result;
				// The reload repeats the load steps in the order doInBackground uses: orientation,
				// then target size, then decode. GPUImage's old image is deleted first. Without a
				// path, only a toast is shown and the dialog stays open.
				if (Imagepath != null) { 
					picmaker_dialog.dismiss();

					mGPUImage.deleteImage();

					Orientation = getImageOrientation(Imagepath);
					
					getAspectRatio(Imagepath, MaxResolution);

					pic_result = getResizedOriginalBitmap(Imagepath,
							Orientation);

					mGPUImage.setImage(pic_result);
					pic_imageview.setImageBitmap(pic_result);
					Toast.makeText(getApplicationContext(),
							"Your original image is back !!!",
							Toast.LENGTH_SHORT).show();

					if (temp !=null && !temp.isRecycled() && k!=-1)
					   {
					   temp.recycle();
						 System.gc();
					   }
					
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.invalid_image_path), Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		pic_reset_no_txt.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				picmaker_dialog.dismiss();

			}
		});

		picmaker_dialog.show();

	}

	/**
	 * View ids serve as commands. Ids 1 to 12 are the tool numbers assigned in stringMatching, and
	 * the two layout ids are apply and done. Opening a tool generally clears effapplied, closes
	 * other views, disables the exit dialog, swaps the tool bar for the tool's gallery and swaps
	 * done or save for apply.
	 */
	public void onClick(View view) {

		switch (view.getId()) {

		case 2:

			if (effect_gallery.getVisibility() == View.VISIBLE) {
				effect_gallery.setVisibility(View.GONE);
			}

			
			
			if (adjustment_gallery.getVisibility() == View.VISIBLE) {
				adjustment_gallery.setVisibility(View.GONE);
			}

			if (specialeffects_gallery.getVisibility() == View.VISIBLE) {
				specialeffects_gallery.setVisibility(View.GONE);
			}

			if (retouch_gallery.getVisibility() == View.VISIBLE) {
				retouch_gallery.setVisibility(View.GONE);
			}

			if (vintage_gallery.getVisibility() == View.VISIBLE) {
				vintage_gallery.setVisibility(View.GONE);
			}

			if (frame_gallery.getVisibility() == View.VISIBLE) {
				frame_gallery.setVisibility(View.GONE);

			}
			
			

			if (border_gallery.getVisibility() == View.VISIBLE) {
				border_gallery.setVisibility(View.GONE);

			}

			if (overlay_gallery.getVisibility() == View.VISIBLE) {
				overlay_gallery.setVisibility(View.GONE);
			}

			if (orientation_gallery.getVisibility() == View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE);
			}

			effapplied = false;
			bool_showexit_dialog = false;

			
			pic_imageview.setVisibility(View.GONE);
			// The crop view receives pic_result itself, so the crop box works on the current
			// edited image. The main image view stays hidden until apply or Back.
			pic_cropImageView.setImageBitmap(pic_result);
			pic_cropImageView.setVisibility(View.VISIBLE);
			Animationview(pic_btn_gallery, crop_gallery);
			
			
			// With editor_check -1000 the save layout is the one swapped with apply. Otherwise it
			// is the done layout.
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 2);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);

			} else {

				AnimationviewTop(pic_apply_layout, pic_donelayout, 2);

			}

			break;

		case 8:

			effapplied = false;

			checkcropIV();

			// A mutable ARGB_8888 copy, so rotations and flips never touch pic_result until apply
			// copies orientation_bitmap back.
			orientation_bitmap = pic_result.copy(Bitmap.Config.ARGB_8888, true);

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, orientation_gallery);
			
			if (editor_check == -1000) {
			AnimationviewTop(pic_apply_layout, pic_save_layout, 8);
			pic_donelayout.setVisibility(View.GONE);
			pic_save_layout.setVisibility(View.VISIBLE);
			
			} else {
			AnimationviewTop(pic_apply_layout, pic_donelayout, 8);
			}

			break;

		case 1:

			effapplied = false;
			checkcropIV();

			overlayid = -1;

			bool_showexit_dialog = false; 

			Animationview(pic_btn_gallery, effect_gallery);
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 1);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
					AnimationviewTop(pic_apply_layout, pic_donelayout, 1);
				}

			// Filter tools use a slider from 0 to 100. The border tool sets 50 itself when its
			// width button is used.
			seek.setMax(100);

			break;

		case 9:

			effapplied = false;
			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, adjustment_gallery);
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 9);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
			AnimationviewTop(pic_apply_layout, pic_donelayout, 9);
				}
			seek.setMax(100);

			break;

		case 10:

			effapplied = false;

			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, specialeffects_gallery);
			
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 10);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
					AnimationviewTop(pic_apply_layout, pic_donelayout, 10);
				}

			seek.setMax(100);

			break;

		case 11:

			effapplied = false;

			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, retouch_gallery);
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 11);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
					AnimationviewTop(pic_apply_layout, pic_donelayout, 11);
				}

			seek.setMax(100);

			break;

		case 3:

		

			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, vintage_gallery);
			
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 3);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {	
			AnimationviewTop(pic_apply_layout, pic_donelayout, 3);
			
				}

			break;

		case 4:

			

			effapplied = false;
			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, frame_gallery);
			
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 4);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
			AnimationviewTop(pic_apply_layout, pic_donelayout, 4);
				}

			break;

		case 5:



			checkcropIV();
			overlayid = -1;

			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, overlay_gallery);
			
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 5);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
				AnimationviewTop(pic_apply_layout, pic_donelayout, 5);
				}

			break;

		case 7:

			effapplied = false;

			checkcropIV();
			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, border_gallery);
			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 7);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
				AnimationviewTop(pic_apply_layout, pic_donelayout, 7);  
				}

			
			// Opening the border tool shows pic_result framed with the current width and colour
			// right away. The previous preview is recycled after the view has switched to the new
			// one, unless k is -1.
			Bitmap temp = border_bitmap;

			border_bitmap = get_boders(pic_result, borderwidth, bordercolor);

			pic_imageview.setImageBitmap(border_bitmap);
			if (temp != null && !temp.isRecycled()) {
				
				if(k!=-1)
				{
				temp.recycle();
				System.gc();
				}
			}

			break;

		// Reset closes any open tool and asks through PicMakerDidalog. No gallery opens, so the
		// exit dialog stays enabled.
		case 6:

			effapplied = false;
			checkcropIV();

			PicMakerDidalog(getString(R.string.do_u_want_reset));
			bool_showexit_dialog = true;

			break;

		// Starts StampChooseActivity with request 2002, whose answer arrives in onActivityResult.
		// Setting text to 1000 makes the next apply take EditActivityHelper's bitmap.
		case 12:

			effapplied = false;
			checkcropIV();
			Intent intent_public = new Intent(ImageRemake.this,
					StampChooseActivity.class);
			startActivityForResult(intent_public, 2002);

			if (editor_check == -1000) {
				AnimationviewTop(pic_apply_layout, pic_save_layout, 12);
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
				
				} else {
					AnimationviewTop(pic_apply_layout, pic_donelayout, 12);
				}
			text = 1000;

			break;

		// Each block below checks its own gallery. Opening a tool hides the others, so normally
		// only the open tool's block runs, plus the text step when text is 1000. The tool bar then
		// returns and the exit dialog is enabled again.
		case R.id.pic_apply_layout:

			if(editor_check == -1000)
			{
			pic_txtshare.setVisibility(View.VISIBLE);
			}

			if (crop_gallery.getVisibility() == View.VISIBLE) {
				
				Bitmap cropped = pic_cropImageView.getCroppedImage();
				// The crop result is copied into a mutable ARGB_8888 bitmap. The crop view's own
				// bitmap is then recycled, unless k is -1.
				pic_result = cropped.copy(Bitmap.Config.ARGB_8888, true);

				crop_gallery.setVisibility(View.GONE);

				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);

				pic_imageview.setVisibility(View.VISIBLE);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

				if (cropped !=null && !cropped.isRecycled() && k!=-1)
				   {
				   cropped.recycle();
					 System.gc();
				   }

			}

			// Filter tools bake into pic_result only if a thumbnail was tapped. Otherwise apply
			// just closes the gallery.
			if (effect_gallery.getVisibility() == View.VISIBLE) {

				if (effapplied) {
					getappliedimageGPU();
				}

				effect_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
			}
			
			
			
			if (adjustment_gallery.getVisibility() == View.VISIBLE) {

				if (effapplied) {
					getappliedimageGPU();
				}

				adjustment_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
			}

			if (specialeffects_gallery.getVisibility() == View.VISIBLE) {

				if (effapplied) {
					getappliedimageGPU();
				}

				specialeffects_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
			}

			if (retouch_gallery.getVisibility() == View.VISIBLE) {

				if (effapplied) {
					getappliedimageGPU();
				}

				retouch_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
			}

			if (border_gallery.getVisibility() == View.VISIBLE) {

				border_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);

				// border_bitmap always exists here, because opening the border tool builds it. It
				// is copied so the preview can be recycled right after.
				pic_result = border_bitmap.copy(Bitmap.Config.ARGB_8888, true);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				
				if (border_bitmap != null && !border_bitmap.isRecycled() && k!=-1) {
					
					border_bitmap.recycle();
					border_bitmap = null;
					System.gc();
				}

			}

			// Vintage, overlay and frame previews are baked only when overlayid is not -1 and a
			// thumbnail was tapped.
			if (vintage_gallery.getVisibility() == View.VISIBLE) {

				if (overlayid != -1) {

					if (effapplied) {
						getappliedimageGPU();
					}
				}

				vintage_gallery.setVisibility(View.GONE);
			}

			if (overlay_gallery.getVisibility() == View.VISIBLE) {

				if (overlayid != -1) {

					if (effapplied) {
						getappliedimageGPU();
					}
				}

				overlay_gallery.setVisibility(View.GONE);
			}

			if (frame_gallery.getVisibility() == View.VISIBLE) {

				if (overlayid != -1) {

					if (effapplied) {
						getappliedimageGPU();
					}
				}
 
				frame_gallery.setVisibility(View.GONE);
			}

			if (orientation_gallery.getVisibility() == View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE);

				// Copied with the source's config so orientation_bitmap can be recycled right
				// after.
				pic_result = orientation_bitmap.copy(
						orientation_bitmap.getConfig(), true);

				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

				if (orientation_bitmap != null
						&& !orientation_bitmap.isRecycled() && k!=-1) {
					
					orientation_bitmap.recycle();
					orientation_bitmap = null;
					System.gc();

				}

			}

			if (text == 1000) {

				pic_result = mActivityHelper.saveCurrentBitmap();

				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				text = 0;

			}
			
			
			
			
			// Either branch slides the tool bar back in and enables the exit dialog. They differ
			// only in whether save or done replaces apply.
			if (editor_check == -1000) {
				
				pic_donelayout.setVisibility(View.GONE);
				pic_save_layout.setVisibility(View.VISIBLE);
			AnimationviewTop(pic_save_layout, pic_apply_layout, 12);
			
			pic_btn_gallery.startAnimation(anim_bottom_show);
			pic_btn_gallery.setVisibility(View.VISIBLE);
			
			

			bool_showexit_dialog = true;
			
			} else {
			
				AnimationviewTop(pic_donelayout, pic_apply_layout, 12);
			
			pic_btn_gallery.startAnimation(anim_bottom_show);
			pic_btn_gallery.setVisibility(View.VISIBLE);
			
			

			bool_showexit_dialog = true;

			}

			break;
			
		case R.id.pic_done_layout:
			
			
			effapplied = false;
			
			// pic_result is written to the Temp folder first, because both routes below rely on
			// sendimagepath.
			saveBitmap(UUID.randomUUID().toString(), 100, pic_result);
			
			// With k equal to -1, the image goes straight into WorkSpace.layerStickers as a
			// StickerImageView tagged with the saved path, and the activity closes.
			if(k==-1){
				
			StickerImageView stickerview= new StickerImageView(this, 100,
					pic_result);
			stickerview.setTag(sendimagepath);
			WorkSpace.layerStickers.addView(stickerview);
			
			finish();
			}
			else
			{
				File imgFile = new  File(sendimagepath);
				Uri uri;
				 
				if(imgFile.exists())
				{ 
					uri = Uri.fromFile(imgFile);
					Intent intent = new Intent();
					intent.setData(uri);
		            // The caller receives the file URI with result code k + 9, for example k = 3
		            // gives 12. If the file is missing, no result is set and the activity stays
		            // open.
		            setResult(k+9, intent);
		            finish();
				}
				
			}
			break;

		}

	}

	
    @Override
	public void onDestroy()
	{
		// Releases the banner first. It then frees the overlay bitmap held in GPUImageFilterTools,
		// pic_result, the preview bitmaps and the effect thumbnails. With k equal to -1 the
		// references are only cleared, not recycled.
		adView.destroy();
		super.onDestroy();
		
		effapplied = false;

	    if (GPUImageFilterTools.overlayBmp != null && !GPUImageFilterTools.overlayBmp.isRecycled())
	    {
	    	if(k!=-1)
	    	{
	    	GPUImageFilterTools.overlayBmp.recycle();
	    	}
            GPUImageFilterTools.overlayBmp = null;
            System.gc();
	    }
	    
        if (pic_result !=null && !pic_result.isRecycled())
        {
        	if(k!=-1)
        	{
        	pic_result.recycle();
        	}
        	pic_result=null;
        	System.gc();
          }
        
        if (orientation_bitmap !=null && !orientation_bitmap.isRecycled())
        {        	
        	
        	if(k!=-1)
        	{
        		orientation_bitmap.recycle();
        	}
        	
        	orientation_bitmap=null;
        	System.gc();
          }
        
        if (border_bitmap !=null && !border_bitmap.isRecycled())
        {
        	
        	if(k!=-1)
        	{
        	border_bitmap.recycle(); 
        	}
        	
        	border_bitmap=null;
        	System.gc();
          }
        
        
        for (int j = 0; j < effects_images_small.size(); j++) {
        	Bitmap b = (Bitmap) effects_images_small.get(j);
        	if(b!=null && !b.isRecycled())
        	{
        		if(k!=-1)
        		{
        			b.recycle();
        		}        		
        		System.gc();
        	}
        }

        animhidebtn.cancel();
        animsgallerybtn.cancel();
        animshowbtnup.cancel();
        animshowbtndown.cancel();
        anim_bottom_show.cancel();
        anim_btnapply.cancel();
        // Runs last, after the animations are cancelled, and detaches the whole view tree below
        // mainlayout.
        unbindDrawables(findViewById(R.id.mainlayout));
	}
    
    private void unbindDrawables(View view) {
        // Walks the tree depth first. It clears each background drawable's callback so the
        // drawable no longer refers to its view, and empties each ViewGroup once its children are
        // done. Any exception stops the walk and is printed.
        try {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
        } catch (Exception e) {
			e.printStackTrace();
			
		}
    }
    
    
  //****************save bitmap on a particular path
	public boolean saveBitmap(String filename, int quality, Bitmap image) {
		// Writes image in PNG format to IMAGE_SAVE_PATH/Temp under filename plus .jpg, replacing
		// an existing file of that name. The path is stored in sendimagepath before writing. The
		// return value is true on every path that returns, even when the write failed, so the done
		// route with k not -1 checks the file with exists().
		String savePath = IMAGE_SAVE_PATH + "/"	+ "Temp";
		File dir = new File(savePath);
		dir.mkdirs();

		sendimagepath =  savePath + File.separator + filename + ".jpg";
		File file = new File(sendimagepath);
		String[] scanPaths = null;
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
			FileOutputStream fout = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			image.compress(Bitmap.CompressFormat.PNG, quality, bos);
			bos.flush();
			bos.close();
			scanPaths = new String[] { file.toString() };
		} catch (NullPointerException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}

		// only scan when the file was written
		if (scanPaths != null) {
			MediaScannerConnection.scanFile(this, scanPaths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		}
		return true;
	}
	//**********end save bitmap image	

}
