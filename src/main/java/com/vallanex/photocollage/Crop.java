/*
 * Loads one image named by the incoming intent's URI on a background task, fits its longest side
 * to a target resolution, turns it upright from its EXIF tag, and keeps it in pic_result as the
 * committed image. The crop tool and the orientation tool each work on their own copy: apply
 * copies the result back into pic_result, and Back discards it. Done writes pic_result to external
 * storage and returns its file URI with result code imageNumber + 9. onCreate starts
 * LoadImageAsycTask, and only a successful load builds the tool buttons, so no tool can run before
 * pic_result exists.
 */
package com.vallanex.photocollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevel.cropper.CropImageView;
import com.telnevel.editor.FlipAnimationX;
import com.telnevel.editor.FlipAnimationY;
import com.telnevel.photocollage.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * One onClick serves the done and apply layouts and the two tool buttons, which get ids 2 and 8 in
 * stringMatching; the crop ratio buttons use their own listeners instead.
 */
public class Crop extends Activity implements View.OnClickListener {

	/**
	 * Read from the "image_n" extra and echoed back as part of the result code, so the caller can
	 * tell which slot the edited image belongs to.
	 */
	int imageNumber;
	int screenwidth;
	/**
	 * Target length of the image's longest side in pixels, read from the "picresolution" extra in
	 * getIntentExtra.
	 */
	int MaxResolution;
	/**
	 * Written by getAspectRatio and read by getResizedOriginalBitmap, so getAspectRatio must run
	 * first for each image.
	 */
	int imagewidth, imageheight;
	public float orientation;

	public GPUImage mGPUImage;
	CropImageView pic_cropImageView;
	LinearLayout crop_gallery, orientation_gallery;
	TextView txt_editor;
	ImageView pic_imageview;
	Bitmap bmp;
	LinearLayout pic_btn_gallery, pic_donelayout, pic_apply_layout;
	/**
	 * The committed image: it is shown, handed to GPUImage, used as the source of both tools and
	 * saved on done.
	 */
	Bitmap pic_result = null;
	Boolean effapplied = false;

	String Imagepath = null;
	Uri imageuri = null;
	RelativeLayout gallery_layout;
	/**
	 * While true, Back from the main view asks for confirmation before leaving; the orientation
	 * tool clears it and apply or Back from a tool sets it again.
	 */
	Boolean bool_showexit_dialog = true;

	Animation animhidebtn, animsgallerybtn, animshowbtnup, anim_btnapply,
			animshowbtndown, anim_bottom_show;
	/**
	 * Set by saveBitmap to the path it wrote, then read by the done handler to build the result
	 * URI.
	 */
	String sendimagepath;

	/**
	 * Working copy for the orientation tool: each rotate or flip replaces it, apply copies it into
	 * pic_result, and apply or Back recycles it.
	 */
	Bitmap orientation_bitmap = null;

	/**
	 * Decodes imagePath subsampled by a power of two, then scales it to imagewidth x imageheight
	 * and rotates by orientation. getAspectRatio must run first so those fields are set. Returns
	 * null when the file cannot be opened or decoded.
	 */
	public Bitmap getResizedOriginalBitmap(String imagePath, float orientation) {
		BitmapFactory.Options o;
		Bitmap bm = null;
		int width_tmp, height_tmp, scale = 1;

		try {

			o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(imagePath);

			BitmapFactory.decodeStream(fis, null, o);

			int RequiredWidth = imagewidth;
			int RequiredHeight = imageheight;
			width_tmp = o.outWidth;
			height_tmp = o.outHeight;

			// Halves until half the width would no longer exceed the target, giving a power-of-two
			// inSampleSize. Example: 4000 wide, target 1000: 2000 > 1000 so it halves once, then
			// 1000 <= 1000 stops, leaving scale 2 and width_tmp 2000. Only the width is tested.
			while (true) {
				if (width_tmp / 2 <= RequiredWidth)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// scale relative to the subsampled size so the result matches the required size
			float mWidth = RequiredWidth / (float) width_tmp;
			float mHeight = RequiredHeight / (float) height_tmp;

			// Second pass decodes real pixels; the first stream was consumed by the bounds pass,
			// so a new stream is opened below.
			o.inJustDecodeBounds = false;
			o.inDither = false;
			o.inSampleSize = scale;
			o.inScaled = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FileInputStream fis1 = new FileInputStream(imagePath);
			Bitmap resultBitmap_temp = BitmapFactory.decodeStream(fis1, null, o);
			if (resultBitmap_temp == null)
				return null;
			Matrix matrix = new Matrix();
			// Scaling comes before rotation, so a 90 or 270 degree turn swaps the output sides.
			// Example: a 1000 x 750 target rotated 90 gives a 750 x 1000 bitmap.
			matrix.postScale(mWidth, mHeight);
			matrix.postRotate(orientation);
			bm = Bitmap.createBitmap(resultBitmap_temp, 0, 0,
					resultBitmap_temp.getWidth(), resultBitmap_temp.getHeight(),
					matrix, true);

		} catch (FileNotFoundException e) {
		}
		return bm;
	}

	/**
	 * Fits the longest side to MaxResolution and keeps the ratio. Example: 4000 x 3000 with 1080
	 * gives ratio 1.333, so 1080 x 810; 3000 x 4000 gives 810 x 1080. A square takes the else
	 * branch and yields 1080 x 1080.
	 */
	private void getAspectRatio(String imagePath, float MaxResolution) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		float sourceWidth = (float) options.outWidth;
		float sourceHeight = (float) options.outHeight;

		float aspectRatio = sourceWidth / sourceHeight;
		float width, height;
		if (aspectRatio > 1) {
			width = MaxResolution;
			height = width / aspectRatio;
		} else {
			height = MaxResolution;
			width = height * aspectRatio;
		}

		imagewidth = (int) width;
		imageheight = (int) height;

	}

	/**
	 * Only the three rotate tags map to degrees; normal, flipped or transposed tags, and a failed
	 * read, all give 0.
	 */
	private float getImageOrientation(String imagePath) {
		float m_imageOrientation = 0;
		try {
			ExifInterface ei = new ExifInterface(imagePath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				m_imageOrientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				m_imageOrientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				m_imageOrientation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return m_imageOrientation;
	}

	/**
	 * Falls back to the URI's own path when the resolver returns no cursor, no row or no DATA
	 * column. Otherwise the first row's DATA column is used as the file path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		String path;
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = cursor.getCount() > 0 && idx >= 0 ? cursor.getString(idx) : contentUri.getPath();
			cursor.close();
		}
		return path;
	}

	/**
	 * Runs from onPreExecute on the UI thread, so imageuri and MaxResolution are set before
	 * doInBackground reads them. The intent must carry an extras bundle, since getExtras returns
	 * null without one; a missing "image_n" reads as 0.
	 */
	private void getIntentExtra() {
		Intent incomigIntent = getIntent();
		imageuri = incomigIntent.getData();
		Bundle extras = getIntent().getExtras();
		imageNumber = extras.getInt("image_n");
		MaxResolution = incomigIntent.getIntExtra("picresolution", screenwidth);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The super call's result is ignored; the value returned below decides whether Back is
		// consumed. Back skips it: it would start tracking the key, so that its release finished
		// the editor behind the exit dialog.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// An open tool gallery means Back cancels the tool: the views are reset to pic_result,
			// so nothing done in the tool is kept.
			if (crop_gallery.getVisibility() == View.VISIBLE
					|| orientation_gallery.getVisibility() == View.VISIBLE) {

				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;
				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);
				// Arguments in this order make the done layout visible again and hide apply; id 9
				// restores the editor title.
				AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if (crop_gallery.getVisibility() == View.VISIBLE) {
					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					// Drops the crop view's bitmap so it no longer holds the image while hidden.
					pic_cropImageView.setImageResource(0);
					pic_imageview.setVisibility(View.VISIBLE);
				}

				if (orientation_gallery.getVisibility() == View.VISIBLE) {
					orientation_gallery.setVisibility(View.GONE);
					if (orientation_bitmap != null
							&& !orientation_bitmap.isRecycled()) {
						// Safe to recycle because orientation_bitmap is a separate copy, so
						// pic_result is unaffected.
						orientation_bitmap.recycle();
						orientation_bitmap = null;
						System.gc();
					}
				}

				return false;
			} else if (bool_showexit_dialog) {

				ExitDidalog("Wait! You did not save your image. Are you sure to close this editor?");
				mGPUImage.setImage(pic_result);
				// Consuming Back keeps the activity open until the user answers the dialog.
				return true;
			}

		}

		return false;
	}

	public void ExitDidalog(String app_msg) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Confirm");

		alertDialogBuilder.setMessage(app_msg);

		// The negative button leaves with RESULT_CANCELED and an empty intent; the positive button
		// only closes the dialog.
		alertDialogBuilder.setNegativeButton(R.string.leave_edt,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
						finish();

					}

				});

		alertDialogBuilder.setPositiveButton(R.string.keep_edt,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});

		alertDialogBuilder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		crop_gallery = (LinearLayout) findViewById(R.id.crop_gallery);
		pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);

		pic_donelayout.setVisibility(View.VISIBLE);
		pic_cropImageView = (CropImageView) findViewById(R.id.pic_CropImageView);
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		pic_cropImageView.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);
		pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);
		pic_imageview = (ImageView) findViewById(R.id.iv_imagemaker);
		mGPUImage = new GPUImage(this);
		pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);

		/** To assign the button clicks **/
		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);
		pic_apply_layout.setVisibility(View.GONE);

		MaxResolution = screenwidth;

		// Must be set before the task starts, because getIntentExtra uses it as the default
		// resolution.
		screenwidth = dm.widthPixels;
		// execute() runs onPreExecute at once on this thread, but onPostExecute runs only after
		// onCreate returns, so the views found below are set before the task uses them.
		new LoadImageAsycTask().execute();
		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
		gallery_layout.setVisibility(View.GONE);

		animhidebtn = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		anim_btnapply = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);
		anim_bottom_show = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);
		
		orientation_gallery = (LinearLayout) findViewById(R.id.orientation_gallery);
		orientation_gallery.setVisibility(View.GONE);
		txt_editor = (TextView) findViewById(R.id.pic_txteditor);

		txt_editor.setText("EDITOR");

	}

	/**
	 * Called only after a successful load. Both the icon and the label get the same id, so a tap
	 * on either reaches onClick; each tool also fills its gallery once through setIcon_Crop or
	 * setIcon_orientation.
	 */
	private void stringMatching() {
		String[] mButtonTitles = { "CROP", "ORIENTATION" };

		for (String name : mButtonTitles) {
			View v = getLayoutInflater()
					.inflate(R.layout.pic_btn_layout, null);
			ImageButton imageBtn = (ImageButton) v.findViewById(R.id.btn_image);
			TextView t1 = (TextView) v.findViewById(R.id.btn_txt);
			imageBtn.setOnClickListener(this);
			t1.setOnClickListener(this);
			if (("CROP").equalsIgnoreCase(name)) {
				t1.setText(getString(R.string.edt_crop));

				imageBtn.setImageResource(R.drawable.icon_crop_new);
				imageBtn.setId(2);
				t1.setId(2);
				setIcon_Crop();
			}

			if (("ORIENTATION").equalsIgnoreCase(name)) {
				t1.setText(getString(R.string.edt_orientation));
				imageBtn.setImageResource(R.drawable.icon_editrotateleft_new);
				imageBtn.setId(8);
				t1.setId(8);
				setIcon_orientation();
			}

			pic_btn_gallery.addView(v);
		}
	}

	/**
	 * Each button's id is its index in crop_txtArray, and the switch maps that index to a ratio,
	 * so the array order and case numbers must stay aligned. Example: index 4, "3:2", calls
	 * setAspectRatio(3, 2).
	 */
	private void setIcon_Crop() {

		String[] crop_txtArray = { "custom", "1:1", "2:1", "1:2", "3:2",
				"2:3", "4:3", "4:6", "4:5", "5:6", "5:7", "9:16", "16:9" };
		for (int i = 0; i < crop_txtArray.length; i++) {

			View v1 = getLayoutInflater().inflate(R.layout.pic_crop_layout,
					null);
			final Button btn_crop = (Button) v1.findViewById(R.id.crop_btn);
			// Ids 0 to 12 overlap the tool ids 2 and 8, which is harmless only because these
			// buttons never reach the activity's onClick.
			btn_crop.setId(i);
			btn_crop.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			btn_crop.setText(crop_txtArray[i]);
			crop_gallery.addView(v1);

			btn_crop.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					effapplied = false;

					switch (btn_crop.getId()) {

					// "custom" releases the fixed ratio so the crop window can take any shape.
					case 0:
						pic_cropImageView.setFixedAspectRatio(false);
						break;

					case 1:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 1);
						break;
					case 2:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 1);
						break;

					case 3:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 2);
						break;
					case 4:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(3, 2);
						break;
					case 5:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 3);
						break;
					case 6:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 3);
						break;
					case 7:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 6);
						break;
					case 8:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 5);
						break;
					case 9:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 6);
						break;
					case 10:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 7);
						break;
					case 11:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(9, 16);
						break;
					case 12:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(16, 9);
						break;
					}
				}
			});

		}

	}

	/**
	 * The buttons change only orientation_bitmap and the preview; nothing reaches pic_result until
	 * apply.
	 */
	private void setIcon_orientation() {

		View v2 = getLayoutInflater().inflate(R.layout.pic_orientation_layout,
				null);
		final ImageButton flipX = (ImageButton) v2.findViewById(R.id.flip_x);
		final ImageButton flipY = (ImageButton) v2.findViewById(R.id.flip_y);
		final ImageButton rot_L = (ImageButton) v2.findViewById(R.id.rotate_left);
		final ImageButton rot_R = (ImageButton) v2.findViewById(R.id.rotate_right);

		orientation_gallery.addView(v2);

		rot_L.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				effapplied = false;
				// Each turn makes a new bitmap from the previous one, so four left turns bring the
				// image back to where it started.
				orientation_bitmap = rotateImage(orientation_bitmap, -90f);
				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});

		rot_R.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				orientation_bitmap = rotateImage(orientation_bitmap, 90f);
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

		flipX.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				flipx();
			}
		});

		flipY.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				flipY();

			}
		});

	}

	/**
	 * Leaves source untouched and returns a new bitmap; for 90 or -90 the width and height swap.
	 */
	public Bitmap rotateImage(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * The flip runs on the bitmap when the animation starts and is shown only when it ends, so the
	 * preview changes after the flip animation.
	 */
	private void flipx() {
		View imgToHide = findViewById(R.id.Firstimage);
		View imgToShow = findViewById(R.id.iv_imagemaker);
		FlipAnimationX rotateImage = new FlipAnimationX(imgToShow, imgToShow);
		imgToHide.startAnimation(rotateImage);

		rotateImage.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

				// Code 2 mirrors left to right in flipImage.
				orientation_bitmap = flipImage(orientation_bitmap, 2);

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

	}

	private void flipY() {

		View imgToHide = findViewById(R.id.Firstimage);
		View imgToShow = findViewById(R.id.iv_imagemaker);
		FlipAnimationY rotateImage = new FlipAnimationY(imgToShow, imgToShow);
		imgToHide.startAnimation(rotateImage);

		rotateImage.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

				// Code 1 mirrors top to bottom in flipImage.
				orientation_bitmap = flipImage(orientation_bitmap, 1);

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

	}

	/**
	 * Code 1 negates y for a vertical mirror, code 2 negates x for a horizontal mirror, and any
	 * other code returns null. createBitmap shifts the mirrored result back into bounds, so the
	 * size is unchanged.
	 */
	public Bitmap flipImage(Bitmap src, int orientation) {
		Matrix matrix = new Matrix();

		if (orientation == 1) {
			matrix.preScale(1.0f, -1.0f);
		} else if (orientation == 2) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * Slides the tool bar out, and only when that ends shows and animates the chosen gallery in.
	 * The shared animhidebtn gets a new listener on each call, so only the latest gallery is
	 * shown.
	 */
	public void Animationview(final View pic_btn_gallery, final View gallery_linear) {

		pic_btn_gallery.startAnimation(animhidebtn);

		animhidebtn.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				pic_btn_gallery.setVisibility(View.VISIBLE);

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				pic_btn_gallery.setVisibility(View.GONE);
				gallery_linear.startAnimation(animsgallerybtn);
				gallery_linear.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Btnid 2 and 8, the tools' ids, pick the crop and orientation titles. Any other value, such
	 * as 9 on apply, shows the editor title. The listener is reset on every call, so only the
	 * latest call's Btnid applies.
	 */
	public void AnimationviewTop(final View pic_donelayout,final View pic_apply_layout, final int Btnid) {

		// The view passed second is animated and then hidden, and the first is shown. Callers swap
		// the order: a tool opening passes apply first to show it, while apply or Back pass done
		// first.
		pic_apply_layout.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);

		animshowbtnup.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				txt_editor.startAnimation(animshowbtndown);
				pic_apply_layout.setVisibility(View.GONE);
				pic_donelayout.setVisibility(View.VISIBLE);
				pic_donelayout.startAnimation(animshowbtndown);
				switch (Btnid) {

				case 2:
					txt_editor.setText(getString(R.string.edt_crop));
					break;

				case 8:
					txt_editor.setText(getString(R.string.edt_orientation));
					break;
				default:
					txt_editor.setText(getString(R.string.edt_editor));
					break;

				}

			}

		});

	}

	/**
	 * Clears the crop view and the orientation gallery before the orientation tool opens, so only
	 * one tool is on screen.
	 */
	private void checkcropIV() {
		if (pic_cropImageView.getVisibility() == View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);
		}
		if (orientation_gallery.getVisibility() == View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The crop view gets pic_result itself; the gallery of ratios appears at the end of the
		// bar's hide animation.
		if (id == 2) {
			if (orientation_gallery.getVisibility() == View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE);
			}
			effapplied = false;
			pic_imageview.setVisibility(View.GONE);
			pic_cropImageView.setImageBitmap(pic_result);
			pic_cropImageView.setVisibility(View.VISIBLE);
			Animationview(pic_btn_gallery, crop_gallery);
			AnimationviewTop(pic_apply_layout,pic_donelayout, 2);
		}

		if (id == 8) {
			effapplied = false;
			checkcropIV();
			// A mutable copy, so rotations and flips never touch pic_result and Back can still
			// discard them.
			orientation_bitmap = pic_result.copy(Bitmap.Config.ARGB_8888, true);
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, orientation_gallery);
			AnimationviewTop(pic_apply_layout,pic_donelayout, 8);
		}

		if (id == R.id.pic_apply_layout) {

			if (crop_gallery.getVisibility() == View.VISIBLE) {
				// The cropped bitmap is copied into pic_result and then recycled; the copy is what
				// stays on screen.
				Bitmap pic_crop_bitmap = pic_cropImageView.getCroppedImage();
				pic_result = pic_crop_bitmap.copy(Bitmap.Config.ARGB_8888, true);
				crop_gallery.setVisibility(View.GONE);
				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);
				pic_imageview.setVisibility(View.VISIBLE);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if (pic_crop_bitmap != null && !pic_crop_bitmap.isRecycled()) {
					pic_crop_bitmap.recycle();
					System.gc();
				}
			}

			if (orientation_gallery.getVisibility() == View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE);
				// Commits the oriented image as a copy, so the working bitmap can be recycled
				// right after.
				pic_result = orientation_bitmap.copy(orientation_bitmap.getConfig(), true);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if (orientation_bitmap != null&& ! orientation_bitmap.isRecycled()) {
					orientation_bitmap.recycle();
					orientation_bitmap = null;
					System.gc();
				}
			}

			AnimationviewTop(pic_donelayout, pic_apply_layout, 9);

			pic_btn_gallery.startAnimation(anim_bottom_show);
			pic_btn_gallery.setVisibility(View.VISIBLE);

			bool_showexit_dialog = true;
		}
		// Saves under a random UUID name so each save makes a new file. Example: imageNumber 3
		// gives result code 12. If the file is not there after saving, the activity stays open.
		if (id == R.id.pic_done_layout) {
			effapplied = false;

			String fileName = UUID.randomUUID().toString();

			saveBitmap(fileName, 100, pic_result);
			File imagefile = new File(sendimagepath);
			if (imagefile.exists()) {
				Uri imageurl = Uri.fromFile(imagefile);
				Intent intent = new Intent();
				intent.setData(imageurl);
				setResult(imageNumber + 9, intent);
				finish();
			}
		}

	}

	/**
	 * Writes to the root of external storage and records the path in sendimagepath. It returns
	 * true in every case, so callers check the file itself, as the done handler does.
	 */
	public boolean saveBitmap(String fileName, int quality, Bitmap bitmapToSave) {

		String tmpImg = Environment.getExternalStorageDirectory().toString()
				+ File.separator;

		File dir = new File(tmpImg);
		dir.mkdirs();

		tmpImg = tmpImg + File.separator + fileName + ".jpg";
		sendimagepath = tmpImg;
		File oldFile = new File(tmpImg);
		boolean oldFileExist = oldFile.exists();

		try {

			FileOutputStream fileoutputstream;
			BufferedOutputStream bufferedoutputstream;
			// An existing file with the same name is deleted and created again, so it is replaced,
			// not appended to.
			if (oldFileExist) {
				oldFile.delete();
				oldFile.createNewFile();
			} else
				oldFile.createNewFile();
			fileoutputstream = new FileOutputStream(oldFile);
			bufferedoutputstream = new BufferedOutputStream(fileoutputstream);
			bitmapToSave.compress(Bitmap.CompressFormat.PNG, quality,
					bufferedoutputstream);
			bufferedoutputstream.flush();
			bufferedoutputstream.close();

			// Asks the media scanner to index the new file so it shows up in media queries; the
			// callback does nothing.
			MediaScannerConnection.scanFile(Crop.this,
					new String[] { oldFile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {

						}
					});

		} catch (NullPointerException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	public class LoadImageAsycTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		/**
		 * Set true only when the path has one of the accepted extensions; onPostExecute uses it to
		 * pick the error message.
		 */
		Boolean getimage = false;
		/**
		 * Boxed here and unboxed when passed to getResizedOriginalBitmap.
		 */
		Float Orientation;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(Crop.this, "", "Loading...");
			dialog.setCancelable(false);
			getIntentExtra();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With no URI there is nothing to load, so getimage stays false and onPostExecute
			// shows the unsupported message and finishes.
			if (imageuri == null) {
				try {

					getimage = false;
				} catch (OutOfMemoryError e) {
					getimage = false;
				} catch (NullPointerException e) {
					getimage = false;
				} catch (Exception e) {
					getimage = false;
				}
				getimage = false;
				return null;
			}

			Imagepath = getRealPathFromURI(imageuri);
			// Only these extensions are accepted (ImageRemake's list); any other path also ends
			// with the unsupported message.
			if (null != Imagepath && (Imagepath.endsWith(".png")
					|| Imagepath.endsWith(".jpg") || Imagepath.endsWith(".jpeg") || Imagepath
						.endsWith(".bmp") || Imagepath.endsWith(".JPG") || Imagepath.endsWith(".PNG"))) {
				// The order matters: the orientation is read first, then getAspectRatio sets the
				// target size, and only then is the image decoded.
				Orientation = getImageOrientation(Imagepath);

				getAspectRatio(Imagepath,MaxResolution);

				pic_result = getResizedOriginalBitmap(Imagepath, Orientation);
				getimage = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			gallery_layout.setVisibility(View.VISIBLE);
			if (getimage) {
				// A path with an accepted extension can still fail to decode or give a tiny
				// bitmap, and 5 pixels or fewer on either side is treated as unsupported.
				if (pic_result != null && pic_result.getHeight() > 5
						&& pic_result.getWidth() > 5) {
					pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);
					stringMatching();

				} else {
					Toast.makeText(getApplicationContext(),
							"Image Format not supported .", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Unsupported media file.", Toast.LENGTH_SHORT).show();
				finish();
			}

			// finish() does not end the activity at once, so the dialog is still dismissed on
			// every path.
			dialog.dismiss();
			super.onPostExecute(result);
		}
	}
}
