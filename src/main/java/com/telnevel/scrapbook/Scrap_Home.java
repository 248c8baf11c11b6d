/*
 * Runs the collage and scrapbook editing screen: it sets up a centered square work area of image
 * slots with a sticker layer on top, opens one editing panel fragment at a time, and saves or
 * shares the composed picture as a JPEG. Most state lives in WorkSpace statics.
 * WorkSpace.currentView is null on the main screen and holds the open panel otherwise, and both
 * the buttons and onCreateOptionsMenu branch on it. Gallery picks, camera shots and editor returns
 * all come back through onActivityResult, where the request code chooses a slot, the background or
 * a new sticker. The ext extra read in onCreate switches most methods between collage mode (null)
 * and scrapbook mode (non-null).
 */
package com.telnevel.scrapbook;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telnevel.editor.ImageRemake;
import com.telnevel.editor.SandboxView;
import com.telnevel.photocollage.R;
import com.telnevel.service.CameraServiceNew;
import com.telnevel.util.DeviceTool;
import com.vallanex.photocollage.Crop;
import com.vallanex.photocollage.GridFragment;
import com.vallanex.photocollage.ImageFragment;
import com.vallanex.photocollage.Main_Load;
import com.vallanex.photocollage.Main_Share_Fragment;
import com.vallanex.photocollage.Save_All_Fragment;
import com.vallanex.photocollage.StickerFragment;
import com.vallanex.photocollage.StyleFragment;
import com.vallanex.photocollage.StyleFragment_ScrapBook;
import com.vallanex.photocollage.TextFragment;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.GridImagesView;
import com.vallanex.photocollage.classes.GridImagesViewFancy;
import com.vallanex.photocollage.classes.GridImagesViewSimple;
import com.vallanex.photocollage.classes.StickerImageView;
import com.vallanex.photocollage.classes.Sticker_Dragging;
import com.vallanex.photocollage.picview.VideoViewActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that also receives slot taps and popup requests from the grid views through
 * GridImagesView.OnGridImagesViewListener. onCreate publishes the instance in the static instance
 * field and in WorkSpace.Scrap_mainActivity so other classes can reach it.
 */
@SuppressLint("Assert")
public class Scrap_Home extends FragmentActivity implements
		GridImagesView.OnGridImagesViewListener {
	/**
	 * Assigned in onCreate to the most recently created instance.
	 */
	public static Scrap_Home instance = null;
	/**
	 * Base of the request codes for filling a grid slot. onRequestImage sends SELECT_PICTURE +
	 * position and onActivityResult subtracts it back, so slot 3 travels as 4099.
	 */
	private static final int SELECT_PICTURE = 4096;
	private static final String APPLICATION_NAME = "PhotoCollage";
	/**
	 * Request codes at or above this value carry an edited slot as requestCode -
	 * EDIT_AVIARY_PICTURE. onActivityResult swaps the slot image only when the result extras
	 * report bitmap-changed as true.
	 */
	private static final int EDIT_AVIARY_PICTURE = 8192;
	Context context;

	/**
	 * Pixel budget used by getBitmap, 1024 * 900 = 921600.
	 */
	public int IMAGE_MAX_SIZE = 1024 * 900;
	/**
	 * Read from the launching intent in onCreate. Null means collage mode. Any value means
	 * scrapbook mode, which changes toolbars, menus, the save folder and the file prefix, and
	 * disables slot picking in onRequestImage.
	 */
	public String ext = null;
	private static Uri IMAGE_URI = null;
	/**
	 * Root folder for temporary editor files, built in onCreate from external storage and the
	 * main_fol string. saveImageForEditor and saveImageForEditor1 need onCreate to have run first.
	 */
	private static String IMAGE_SAVE_PATH;
	public static Bitmap bitmap;
	/**
	 * These bitmaps are static and shared across instances. getBitmap overwrites sourceBitmap and
	 * scaledBitmap on every call, so a caller must use the returned bitmap before the next decode
	 * replaces them.
	 */
	public static Bitmap sourceBitmap;
	public static Bitmap secondBitmap;
	public static Bitmap scaledBitmap;
	/**
	 * Records what the picker flow is adding. onButtonImages sets 1000, onButtonSticker sets 0,
	 * and a sticker added from the picker sets -1.
	 */
	public int scap_image;

	/**
	 * Cleared in onStop when the app is judged not to be in the foreground, together with stopping
	 * the rotate service.
	 */
	private static boolean isActive = false;
	private AdView adView;
	private boolean adMobFlag = false;
	/**
	 * Set whenever any activity result arrives.
	 */
	private boolean internalActivityFlag = false;

	/**
	 * Camera capture intent built in onButtonCamera.
	 */
	Intent cameraIntent;
	CameraServiceNew service;
	private int widthPixel;
	private int heightPixel;
	LinearLayout ok, share, title;
	public LinearLayout pic_done_layout;
	public TextView text_collage;
	/**
	 * popupH is subtracted from the screen height when onRequestPopupMenu places the popup pad.
	 */
	int popupW, popupH;

	/* on activity result variables */

	private String imgpathForEditor;
	/**
	 * Bitmap shared between the slot-edit paths. onPopupCrop and onPopupEdit fill it through
	 * decodeFile, or from the slot's bitmap, before saving it for the editor, and the
	 * request-code-5 result stores the edited image here.
	 */
	Bitmap editorBitmap;

	Cursor cursor;
	GridImagesViewSimple i_view;
	/**
	 * Not a loop counter. getBitmap increments it after each decode, and the save and share
	 * dialogs use it as the index of the sticker child to deactivate.
	 */
	int i;
	/**
	 * Name of the pending camera file: IMG_ plus a millisecond timestamp. It is handed to
	 * CameraServiceNew when the camera returns.
	 */
	String imageFileName;
	/**
	 * gridNumber comes from the tag extra and is handed to applyGridNumber in onCreate. It
	 * stays 0 when the intent has no extras.
	 */
	int gridNumber, pk1;
	int jjj = 1;
	/**
	 * Last temp editor path produced by onPopupCrop or onPopupEdit.
	 */
	String imagePath = null;

	public Scrap_Home() {
		// IMAGE_URI is static and is assigned only when assertions are disabled for this class,
		// which is the default runtime state on Android.
		if (!Scrap_Home.class.desiredAssertionStatus()) {
			IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
	}

	/**
	 * Maps action bar items to the same handlers the on-screen buttons use and always reports the
	 * item as handled. The text OK item first lets the TextFragment apply its text through
	 * onOkButton and only then leaves the panel, so that order matters. The view-image item opens
	 * VideoViewActivity and finishes this screen.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {

		/* main menu */

		case R.id.action_view_image:
			startActivity(new Intent(this, VideoViewActivity.class));
			this.finish();
			break;

		case R.id.action_help:
			onButtonHelp(null);
			break;
		
		/* sticker menu */

		case R.id.action_sticker_ok:
			onButtonStickerOK(null);
			break;

		/* text menu */

		case R.id.action_text_ok:
			((TextFragment) WorkSpace.currentView).onOkButton(null);
			onButtonStyleOK(null);
			break;

		/* style menu */
		case R.id.action_style_ok:
			onButtonStyleOK(null);
			break;

		/* grid menu */

		case R.id.action_help_ok:
			onButtonHelpClose(null);
			break;

		// Only brings the bottom toolbar back; nothing on the grid changes.
		case R.id.action_random:
			if (ext == null || ext == "") {
				linearLayoutMainBottom.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.action_grid_rotate:
			onButtonRotate(null);
			break;

		case R.id.action_grid_clear:
			for (int k = 0; k < WorkSpace.imageBitmaps.length; k++)
				WorkSpace.imageBitmaps[k] = null;
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
			break;

		case R.id.action_save:
			onButtonSave(null);
			break;
		}
		return true;
	}

	/**
	 * Decodes a content URI into sourceBitmap, in full or, for more than IMAGE_MAX_SIZE pixels, at
	 * the power-of-two sample size that brings it within them, and builds a scaled copy in
	 * scaledBitmap. It then rotates by the MediaStore orientation and returns the rotated
	 * sourceBitmap.
	 * An IOException in the decode steps is swallowed, which leaves the statics from the previous
	 * call in place for the rotation below.
	 */
	public Bitmap getBitmap(Uri uri) {

		try {
			InputStream in = getContentResolver().openInputStream(uri);

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int sampleSize = 1;
			while (o.outWidth * o.outHeight / (sampleSize * sampleSize) > IMAGE_MAX_SIZE)
				sampleSize *= 2;
			// A second stream is opened because the bounds pass consumed the first one.
			inputStream = getContentResolver().openInputStream(uri);

			if (sampleSize <= 1) {
				sourceBitmap = BitmapFactory.decodeStream(inputStream);
				scaledBitmap = sourceBitmap;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = sampleSize;
			if (sampleSize > 1)
				sourceBitmap = scaledBitmap = BitmapFactory.decodeStream(inputStream, null, o2);

			int height = scaledBitmap.getHeight(), width = scaledBitmap
					.getWidth();
			double y = -1.0;

			try {
				// IMAGE_MAX_SIZE / height is integer division done before the square root. A
				// 4000x3000 photo, decoded at 1000x750, gives 921600 / 750 = 1228, so y is about 35.
				// A height of 0 throws ArithmeticException, which is caught here and leaves y at -1.
				y = Math.sqrt(IMAGE_MAX_SIZE / height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Width follows the image's aspect ratio. Continuing the example, x = 35 / 750 * 1000,
			// about 46, so scaledBitmap becomes roughly 46 by 35 pixels.
			double x = (y / height) * width;

			scaledBitmap = Bitmap.createScaledBitmap(
					sourceBitmap, (int) x, (int) y, true);

			System.gc();
			inputStream.close();
		} catch (IOException e) {

		}
		// This increments the field i, not the local declared inside the try block, so it counts
		// calls.
		i++;

		// From KitKat on, the file path comes from the KitKat variant in DeviceTool. In both
		// branches the rotation angle comes from getOrientation. A failure here is only logged and
		// leaves sourceBitmap unrotated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {

				ExifInterface ei = new ExifInterface(
						DeviceTool.getRealImagePathFromURIKITKAT(Scrap_Home.this, uri));
				scaledBitmap = DeviceTool.rotateBitmap(sourceBitmap,
						getOrientation(Scrap_Home.this, uri));
				sourceBitmap = scaledBitmap;
			} catch (Exception e) {
				Log.e("Exif error", "Exif error");
			}

		} else {

			ExifInterface exif = null;
			try {
				exif = new ExifInterface(DeviceTool.getRealImagePathFromURI(
						Scrap_Home.this, uri));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Keeps the last ExifInterface in the exifInterface field; it is null when the file
			// could not be opened.
			exifInterface = exif;

			sourceBitmap = DeviceTool.rotateBitmap(sourceBitmap,
					getOrientation(Scrap_Home.this, uri));
		}

		// Returns the rotated sourceBitmap, not the scaled copy.
		return sourceBitmap;
	}

	/**
	 * Reads the ORIENTATION column, in degrees as MediaStore stores it, from the first row for
	 * photoUri. Returns -1 when the query has no rows. The cursor is closed in finally on both
	 * paths. getBitmap feeds this value to DeviceTool.rotateBitmap.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
		/* it's on the external media. */
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			} else {
				return -1;
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the DATA column for a URI that resolves to exactly one row, and null for any other
	 * count or a null uri. A null cursor becomes an IllegalArgumentException naming the URI.
	 */
	public String getFilePathByContentResolver(Context context, Uri uri) {
		String filePath = null;
		if (uri == null) {
			return filePath;
		}
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

		if (cursor == null) {
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try {
			if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
				filePath = null;
			} else {
				filePath = cursor.getString(cursor.getColumnIndexOrThrow(
						MediaStore.MediaColumns.DATA));
			}
		} finally {
			cursor.close();
		}
		return filePath;

	}

	/* ****************** apply grid number ************/
	@SuppressLint("Assert")
	void applyGridNumber(int gridNumber) {
		// Builds or reuses WorkSpace.workLayer for a grid number and keeps the sticker layer on
		// top of it. Numbers of 256 and up need a GridImagesViewFancy; lower ones need a
		// GridImagesViewSimple. Needs WorkSpace.width and WorkSpace.height to be set, which
		// onCreate does before calling it.
		WorkSpace._gridNumber = gridNumber;

		RelativeLayout mainWork = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);

		// The existing layer is kept when its type fits the number. Grid 3 with a Simple layer
		// evaluates (false or true) and (true or ...), so only setGridNumber runs. Grid 260 with a
		// Simple layer evaluates (true) and (false or false), so the layer is rebuilt.
		if (WorkSpace.workLayer == null
				|| !((WorkSpace._gridNumber >= 256 || WorkSpace.workLayer instanceof GridImagesViewSimple)
						&& (WorkSpace._gridNumber <= 256 || WorkSpace.workLayer instanceof GridImagesViewFancy))) {

			if (WorkSpace.workLayer != null) {
				// The sticker layer is detached first so it can be re-added to the new work layer
				// instead of being dropped with the old one.
				if (WorkSpace.layerStickers != null)
					WorkSpace.workLayer.removeView(WorkSpace.layerStickers);

				mainWork.removeView(WorkSpace.workLayer);
			}

			if (WorkSpace._gridNumber >= 256) {
				assert (WorkSpace._gridNumber - 256 < 64);

				WorkSpace.workLayer = new GridImagesViewFancy(this);
			} else {
				assert (WorkSpace._gridNumber < 63);

				if (ext != null) {
					mainWork.removeView(WorkSpace.workLayer);
				}

				WorkSpace.workLayer = new GridImagesViewSimple(this);

			}

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			// -1 is RelativeLayout.TRUE, so the layer is centered in relativeLayoutMainWork.
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.workLayer.setLayoutParams(rlp);
			// Scrapbook mode passes -1 as the corner radius; collage mode passes the radius stored
			// in WorkSpace.
			if (ext != null) {
				mainWork.addView(WorkSpace.workLayer);
				WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
				WorkSpace.workLayer.setCornerRadious(-1);
			} else {
				mainWork.addView(WorkSpace.workLayer);
				WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
				WorkSpace.workLayer.setCornerRadious(WorkSpace.cornerRadius);

			}
			// A background color index of 0 or more takes priority over a background image.
			// onCreate sets bgColorNum to 0 in scrapbook mode, so the color branch is taken there.
			if (WorkSpace.bgColorNum >= 0)
				WorkSpace.workLayer
						.setCustomBackgroundColorId(WorkSpace.bgColorNum);
			else if (WorkSpace.bgImageNum >= 0)
				WorkSpace.workLayer
						.setCustomBackgroundImageId(WorkSpace.bgImageNum);
			WorkSpace.workLayer.setCustomBorderId(WorkSpace.borderImageNum);
			if (WorkSpace.layerStickers != null)
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		} else {
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		}
		// The first call creates the sticker layer at the work area size. Later calls reuse it, so
		// stickers survive grid changes.
		if (WorkSpace.layerStickers == null) {
			WorkSpace.layerStickers = new RelativeLayout(this);

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(rlp);
			WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		}
		// Raised last so stickers draw above the slot images and receive touches first.
		WorkSpace.layerStickers.bringToFront();
	}

	void applyGridNumber1(int gridNumber) {
		// Uses the same rebuild rule as applyGridNumber with two differences. A rebuilt layer
		// always gets corner radius -1. In scrapbook mode, a newly created sticker layer is not
		// attached and WorkSpace.workLayer is reset to null.
		WorkSpace._gridNumber = gridNumber;

		RelativeLayout mainWork = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);

		if (WorkSpace.workLayer == null
				|| !((WorkSpace._gridNumber >= 256 || WorkSpace.workLayer instanceof GridImagesViewSimple)
						&& (WorkSpace._gridNumber <= 256 || WorkSpace.workLayer instanceof GridImagesViewFancy))) {

			if (WorkSpace.workLayer != null) {
				if (WorkSpace.layerStickers != null)
					WorkSpace.workLayer.removeView(WorkSpace.layerStickers);

				mainWork.removeView(WorkSpace.workLayer);
			}

			if (WorkSpace._gridNumber >= 256) {
				assert (WorkSpace._gridNumber - 256 < 64);

				WorkSpace.workLayer = new GridImagesViewFancy(this);
			} else {
				assert (WorkSpace._gridNumber < 63);

				WorkSpace.workLayer = new GridImagesViewSimple(this);

			}

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.workLayer.setLayoutParams(rlp);
			mainWork.addView(WorkSpace.workLayer);
			WorkSpace.workLayer.setCornerRadious(-1);
			if (WorkSpace.bgColorNum >= 0)
				WorkSpace.workLayer
						.setCustomBackgroundColorId(WorkSpace.bgColorNum);
			else if (WorkSpace.bgImageNum >= 0)
				WorkSpace.workLayer
						.setCustomBackgroundImageId(WorkSpace.bgImageNum);
			WorkSpace.workLayer.setCustomBorderId(WorkSpace.borderImageNum);
			if (WorkSpace.layerStickers != null)
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		} else {
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		}

		if (WorkSpace.layerStickers == null) {
			WorkSpace.layerStickers = new RelativeLayout(this);

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(rlp);
			if (ext != null) {
				WorkSpace.workLayer = null;
			} else {
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
			}
		}
		WorkSpace.layerStickers.bringToFront();
	}

	public void displayInterstitial() {

	}

	/**
	 * Returns the DATA column of the first row via managedQuery, and closes the activity-managed
	 * cursor here as well.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Returns from any panel to the main screen. It restores the bottom toolbars, removes the open
	 * panel fragment, empties and hides the panel container, and sets WorkSpace.currentView to
	 * null so the rebuilt options menu is the main one.
	 */
	public void gotoMainPage() {
		getActionBar().hide();

		if (ext != null) {
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
		} else {
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
		}

		if (WorkSpace.currentView != null) {
			getSupportFragmentManager().beginTransaction()
					.remove(WorkSpace.currentView).commit();
			WorkSpace.resetAllStickerActive();
		}

		WorkSpace.currentView = null;

		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager().executePendingTransactions();
		fragment_continer.removeAllViews();
		fragment_continer.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);

		// invalidateOptionsMenu triggers onCreateOptionsMenu, which now sees currentView as null.
		invalidateOptionsMenu();
	}

	/**
	 * onStop uses this to decide whether to stop the rotate service.
	 */
	public boolean isAppOnForeground() {
		boolean appOnForeground = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcessInfo = activityManager
				.getRunningAppProcesses();

		if (appProcessInfo != null) {
			// Only the first running process is looked at; it counts when it is this app in front
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessInfo
					.iterator();
			if (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo app = iterator.next();
				appOnForeground = app.processName.equals(packageName)
						&& app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}

		}

		return appOnForeground;

	}

	/**
	 * Routes every returned result by its codes. Editor results under request code 5 carry the
	 * slot as resultCode - 9. RESULT_OK with request code 1 adds a sticker. Codes from
	 * SELECT_PICTURE up fill a slot, or the background when the position is 1000 or more, and code
	 * 1000 sets the background. A result without a data URI only resets the title text to the
	 * collage or scrapbook name.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		internalActivityFlag = true;
		// The camera (request 0) wrote PCMCamera/imageFileName; the service adds it as a sticker.
		if (requestCode == 0 && resultCode == RESULT_OK)
			startService(new Intent(this, CameraServiceNew.class).putExtra("pk", cameraKind).putExtra("pj", imageFileName)
					.putExtra("hpixel", heightPixel).putExtra("wpixel", widthPixel));
		Uri uri = null;
		try {
			// data is null when the started activity returns no intent. The resulting exception is
			// caught and uri stays null.
			uri = data.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uri == null) {
			if(ext==null){
				text_collage.setText(R.string.collage);
			}
			else{
				text_collage.setText(R.string.scrap_name);
			}

		} else {
			// Editor results encode the slot in the result code, so resultCode 11 means slot 2.
			// RESULT_OK is -1, so these results never reach the RESULT_OK branch below.
			if (resultCode >= 9) {
				int position = resultCode - 9;
				Uri selectedImageUri = data.getData();

				if (requestCode == 5) {

					// Loads the edited image; this also deletes the returned temp file and its
					// media store row, so Edit and Crop take the slot's bitmap for this URI.
					editorBitmap = GetImageImageRemaker(data, resultCode, requestCode);

					new SandboxView(getApplicationContext(), editorBitmap);

					WorkSpace.workLayer.setImageBitmap(editorBitmap, position);
					WorkSpace.imageUris[position] = selectedImageUri;

					return;

				}
			}

			if (resultCode == RESULT_OK) {
				if (requestCode >= EDIT_AVIARY_PICTURE) {

					Uri newImage = data.getData();
					Bundle myExtra = data.getExtras();
					if (myExtra != null && myExtra.getBoolean("bitmap-changed")) {
						int position = requestCode - EDIT_AVIARY_PICTURE;
						WorkSpace.workLayer.setImageBitmap(
								getBitmap(newImage), position);
						WorkSpace.imageUris[position] = newImage;
					}
				}

				// Request code 1 comes from onButtonImages and adds the picked picture as a
				// sticker.
				if (requestCode == 1) {
					// Google Photos URIs are decoded from the stream and copied into Temp_G. The
					// copy's path becomes the sticker tag that onPopupEdit later opens.
					if (uri.toString().contains(
							"com.google.android.apps.photos.content")) {

						Bitmap picture = getBitmap(uri);
						String image_path = saveImageForEditor1(100, picture);

						StickerImageView newView = new StickerImageView(this,
								1, picture);
						newView.setTag(image_path);
						WorkSpace.layerStickers.addView(newView);
						scap_image = -1;

					} else {
						String path = DeviceTool.GetImagePath(uri,
								Scrap_Home.this);

						File check = new File(path);
						// A missing or empty file has length 0 and only shows the invalid image
						// toast.
						if (check.length() == 0) {
							Toast toast = Toast.makeText(this,
									getString(R.string.invalid_img),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							Bitmap bitmap;
							if (path.contains("Camera")
									|| path.contains("100ANDRO")
									|| path.contains("PCMCamera")) {
								bitmap = BitmapFactory.decodeFile(path);
							} else {
								bitmap = BitmapFactory.decodeFile(path);
							}

							ExifInterface exif = null;
							try {
								exif = new ExifInterface(path);
							} catch (IOException e) {
								e.printStackTrace();
							}

							int orientation = exif.getAttributeInt(
									ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

							Matrix matrix = new Matrix();
							// EXIF orientations 3, 6 and 8 are the standard rotate-180, rotate-90
							// and rotate-270 values. Any other value leaves the identity matrix,
							// so the image stays as decoded.
							switch (orientation) {
							case ExifInterface.ORIENTATION_ROTATE_180:
								matrix.setRotate(180);
								break;
							case ExifInterface.ORIENTATION_ROTATE_90:
								matrix.setRotate(90);
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								matrix.setRotate(270);
								break;
							case -90:
								matrix.setRotate(-90);

								break;
							}

							Bitmap rotatedBitmap = null;
							try {
								rotatedBitmap = Bitmap.createBitmap(bitmap, 0,
										0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A file that is no picture decodes to null: no sticker, only the toast.
							if (rotatedBitmap == null) {
								Toast.makeText(this, getString(R.string.invalid_img), Toast.LENGTH_LONG).show();
								return;
							}

							StickerImageView newView = new StickerImageView(
									this, 1,
									rotatedBitmap);

							// The tag holds the file path, which onPopupEdit reads back when this
							// sticker is edited.
							newView.setTag(path);

							WorkSpace.layerStickers.addView(newView);
							scap_image = -1;

						}
					}
				}

				// Slot picks come back as SELECT_PICTURE + position, so 4099 gives position 3.
				// Positions of 1000 and more set the background instead of a slot.
				if (requestCode >= SELECT_PICTURE) {
					int position = requestCode - SELECT_PICTURE;
					if (uri.toString().contains(
							"com.google.android.apps.photos.content")
							&& position >= 1000) {
						Bitmap picture = getBitmap(uri);
						WorkSpace.workLayer.setCustomBG_Image(picture);

					}

					else if (uri.toString().contains(
							"com.google.android.apps.photos.content")
							&& position < 1000) {
						WorkSpace.workLayer.setImageBitmap(getBitmap(uri),
								position);
						// A second decode supplies the bitmap that is saved into Temp_G.
						Bitmap picture = getBitmap(uri);
						saveImageForEditor1(100, picture);
						WorkSpace.imageUris[position] = uri;
					}

					else {
						String path = DeviceTool.GetImagePath(uri,
								Scrap_Home.this);
						File check = new File(path);
						if (check.length() == 0) {
							Toast toast = Toast.makeText(this,
									getString(R.string.invalid_img),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {

							if (uri != null) {
								if (position >= 1000) {
									WorkSpace.workLayer
											.setCustomBackgroundImage(path);

								} else {

									WorkSpace.workLayer.setImageBitmap(
											getBitmap(uri), position);
									WorkSpace.imageUris[position] = uri;

								}
							}
						}
					}

				} else if (requestCode == 1000) {
					// Request code 1000 is below SELECT_PICTURE, so background picks from
					// onButtonImage_bg land in this branch.
					if (uri != null) {
						if (uri.toString().contains(
								"com.google.android.apps.photos.content")) {
							Bitmap picture = getBitmap(uri);
							WorkSpace.workLayer.setCustomBG_Image(picture);

						} else {
							String path = DeviceTool.GetImagePath(uri,
									Scrap_Home.this);
							File check = new File(path);
							if (check.length() == 0) {
								Toast toast = Toast.makeText(this,
										getString(R.string.invalid_img),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								if (requestCode == 1000) {
									WorkSpace.workLayer
											.setCustomBackgroundImage(path);
								}
							}
						}
					}
				}

			}

		}

	}

	/**
	 * With a panel open, back closes it through gotoMainPage. On the main screen it starts
	 * Main_Load with a backpress extra and finishes this activity.
	 */
	@Override
	public void onBackPressed() {

		if (WorkSpace.currentView != null) {
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
			gotoMainPage();

		} else {
			Intent intent = new Intent(Scrap_Home.this, Main_Load.class);
			intent.putExtra("backpress", "Backpress");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Opens the gallery picker under request code 1; onActivityResult adds the result as a
	 * sticker.
	 */
	public void onButtonImages(View v) {
		scap_image = 1000;

		if (ext != null) {
			ok.setVisibility(View.GONE);
		}

		Intent intent = new Intent();
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);

		startActivityForResult(intent, 1);
	}

	/**
	 * Acts only on the main screen: it hides the popup pad and rebuilds the menu.
	 */
	public void onButtonHelp(View v) {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			invalidateOptionsMenu();
		}
	}

	public void onButtonHelpClose(View v) {
		invalidateOptionsMenu();
	}

     /* **************rotate grid image**********************/

	public void onButtonRotate(View v) {
		// Starts the service registered for this action. onConfigurationChanged sends the same
		// request, and onStop stops the service.
		Intent rotate = new Intent(
				"com.telnevel.service.RotateService").setPackage(getPackageName());

		rotate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Scrap_Home.this.startService(rotate);
	}

	/**
	 * On the main screen only, asks for confirmation. It then renders the work layer at 1024 by
	 * 1024, writes it with saveToDir and opens Save_All_Fragment with the saved path.
	 */
	public void onButtonSave(View v) {

		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);

			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.confirm)
					.setIcon(R.mipmap.ic_launcher);
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog.setPositiveButton(R.string.save,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							/* focus */

							View sticker = WorkSpace.layerStickers.getChildAt(i);

							if (sticker instanceof StickerImageView)
								((StickerImageView) sticker).setActive(false);
							else if (sticker instanceof Sticker_Dragging)

								((Sticker_Dragging) sticker).setActive(false);
							WorkSpace.resetAllStickerActive();

							/* end of focus */
							
							Bitmap b = WorkSpace.workLayer
									.getContentBitmap(1024, 1024);

							ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

							b.compress(Bitmap.CompressFormat.JPEG, 100,
									bytearrayoutputstream);

							// The free-space figure from DeviceTool is divided by 1024 twice.
							// Below 3.0, the dialog closes without saving or opening the next
							// panel.
							double storage = (DeviceTool
									.remainingLocalStorage() / 1024.0 / 1024.0);
							if (storage < 3.0)
								return;
							String savedPath = saveToDir(b, null);

							// The bitmap is recycled after writing and must not be used
							// afterwards.
							b.recycle();

							// Save_All_Fragment receives the saved path, or an empty string when
							// saveToDir failed.
							final Fragment fragment = new Save_All_Fragment(savedPath);

							if (WorkSpace.currentView != null) {

								WorkSpace.currentView = fragment;
							} else {
								WorkSpace.currentView = fragment;
								linearLayoutMenuPad.setVisibility(View.GONE);
								linearLayoutMainBottom
										.setVisibility(View.INVISIBLE);
								fragment_continer.setVisibility(View.VISIBLE);
								getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.fragment_continer, fragment)
										.commit();
								getSupportFragmentManager()
										.executePendingTransactions();
								WorkSpace.resetAllStickerActive();
								invalidateOptionsMenu();

							}

						}
					});
			dialog.show();
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under external storage in main_fol, then in
	 * scrap_name or collage_name depending on mode. It creates the folder if needed and asks the
	 * media scanner to index the file. Returns the file path, or an empty string when the folder
	 * cannot be made or the stream cannot be opened.
	 */
	public String saveToDir(Bitmap bitmap, String name) {
		File mediaStorageDir;
		if (ext != null) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/"
							+ getString(R.string.scrap_name));

		} else {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/"
							+ getString(R.string.collage_name));
		}
		/*
		 * Create the storage directory if it does not exist
		 */
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return "";
			}
		}
		// Without a name, the file is S_ or C_ plus a yyyyMMdd_HHmmss timestamp. Two saves in the
		// same mode within the same second get the same name, and the second overwrites the first.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		/*
		 * Write the file
		 */
		if (name == null) {
			if (ext != null) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "S_" + timeStamp + ".jpg");

			} else {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "C_" + timeStamp + ".jpg");
			}

		} else {
			// A given name is used as is, with .jpg appended.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ name + ".jpg");
		}

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(mediaFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

		} catch (IOException e) {
			Log.w("IOException during saving bitmap", e);
			return "";
		}

		/* Have the media scanner pick up the saved image */
		if (mediaFile.getPath() != null) {
			// The scan callback only logs the resulting path and URI.
			MediaScannerConnection.scanFile(this, new String[] { mediaFile
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {

							Log.i("ExternalStorage", "Scanned " + path + ":");

							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});
		}

		return mediaFile.getPath();
	}

	/*
		share button
	*/
	public void onButtonShare(View v) {

		View f = WorkSpace.layerStickers.getChildAt(i);

		// Runs the same render and save steps as onButtonSave behind a share confirmation, except
		// that low storage does not stop it. In that case Main_Share_Fragment gets an empty file
		// name and the bitmap is not recycled.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle( "Confirm !")
				.setIcon(R.mipmap.ic_launcher);
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton(R.string.share,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						/* focus */

						View sticker = WorkSpace.layerStickers.getChildAt(i);
						WorkSpace.mainActivity_insta = null;

						if (sticker instanceof StickerImageView)
							((StickerImageView) sticker).setActive(false);
						else if (sticker instanceof Sticker_Dragging)

							((Sticker_Dragging) sticker).setActive(false);
						WorkSpace.resetAllStickerActive();

						/* end of focus */
						Bitmap b = WorkSpace.workLayer.getContentBitmap(1024,
								1024);

						ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

						b.compress(Bitmap.CompressFormat.JPEG, 100,
								bytearrayoutputstream);

						String fname = "";

						double storage = (DeviceTool
								.remainingLocalStorage() / 1024.0 / 1024.0);

						if (storage >= 3.0) {

							fname = saveToDir(b, null);

							b.recycle();
						}

						final Fragment fragment = new Main_Share_Fragment(fname);

						if (WorkSpace.currentView != null) {

							WorkSpace.currentView = fragment;

						} else {
							WorkSpace.currentView = fragment;
							linearLayoutMenuPad.setVisibility(View.GONE);
							linearLayoutMainBottom
									.setVisibility(View.INVISIBLE);
							fragment_continer.setVisibility(View.VISIBLE);
							getSupportFragmentManager().beginTransaction()
									.replace(R.id.fragment_continer, fragment)
									.commit();
							getSupportFragmentManager()
									.executePendingTransactions();
							WorkSpace.resetAllStickerActive();
							invalidateOptionsMenu();
						}

					}
				});
		dialog.show();
	}

	/**
	 * Opens StickerFragment in the panel container, on the main screen only. The toolbar changes
	 * and the transaction run inside runOnUiThread, which executes at once when called on the UI
	 * thread.
	 */
	public void onButtonSticker(View v) {
		if (WorkSpace.currentView == null) {
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);

			runOnUiThread(new Runnable() {
				public void run() {
					ok.setVisibility(View.VISIBLE);
					scap_image = 0;
					if (ext != null) {
						ok.setVisibility(View.VISIBLE);
						pic_done_layout.setVisibility(View.GONE);
						share.setVisibility(View.GONE);

					} else {
						ok.setVisibility(View.VISIBLE);
						pic_done_layout.setVisibility(View.GONE);
						share.setVisibility(View.GONE);
					}

					Fragment fragment = new StickerFragment();

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_continer, fragment).commit();
					WorkSpace.currentView = fragment;
					WorkSpace.resetAllStickerActive();

					invalidateOptionsMenu();
				}
			});

		}
	}

	public void onButtonStickerOK(View v) {
		gotoMainPage();
	}

	/**
	 * Scrapbook mode opens StyleFragment_ScrapBook and removes the bottom bar from the layout with
	 * GONE. Collage mode opens StyleFragment, keeps the bottom bar's space with INVISIBLE, and
	 * also hides the random and clear buttons where the layout has them (this one has none).
	 */
	public void onButtonStyle(View v) {
		if (WorkSpace.currentView == null) {

			Fragment fragment;
			if (ext != null) {
				linearLayoutMenuPad.setVisibility(View.GONE);
				linearLayoutMainBottom.setVisibility(View.GONE);
				fragment_continer.setVisibility(View.VISIBLE);
				ok.setVisibility(View.VISIBLE);
				pic_done_layout.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				fragment = new StyleFragment_ScrapBook();
				WorkSpace.currentView = fragment;
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_continer, fragment).commit();
				getSupportFragmentManager().executePendingTransactions();
				WorkSpace.resetAllStickerActive();
				invalidateOptionsMenu();

			} else {
				ok.setVisibility(View.VISIBLE);
				pic_done_layout.setVisibility(View.GONE);
				if (random != null) {
					random.setVisibility(View.GONE);
					clear_image.setVisibility(View.GONE);
				}
				share.setVisibility(View.GONE);
				linearLayoutMenuPad.setVisibility(View.GONE);
				linearLayoutMainBottom.setVisibility(View.INVISIBLE);
				fragment_continer.setVisibility(View.VISIBLE);
				fragment = new StyleFragment();
				WorkSpace.currentView = fragment;
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_continer, fragment).commit();
				getSupportFragmentManager().executePendingTransactions();
				WorkSpace.resetAllStickerActive();
				invalidateOptionsMenu();
			}
		}
	}

	public void onButtonStyleOK(View v) {
		gotoMainPage();
	}

	/**
	 * On the main screen only, clears WorkSpace.currentStickerImageView, swaps the OK toolbar in
	 * and shows the action bar before opening TextFragment.
	 */
	public void onButtonText(View v) {
		if (WorkSpace.currentView == null) {
			WorkSpace.currentStickerImageView = null;
			ok.setVisibility(View.VISIBLE);

			pic_done_layout.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			getActionBar().show();

			openTextFragment();
		}
	}

	/**
	 * Back and OK leave the text panel the same way. Text is applied by TextFragment.onOkButton,
	 * which the OK menu item and OnclickMainOk call first.
	 */
	public void onButtonTextBack(View v) {
		gotoMainPage();
	}

	public void onButtonTextOK(View v) {
		gotoMainPage();
	}

    /* ***************** rotate service ******************** */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Tracks keyboard visibility in WorkSpace.isKeyBoard. It re-sends the rotate service
		// request on every configuration change the activity handles itself.
		super.onConfigurationChanged(newConfig);

		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			WorkSpace.isKeyBoard = true;
		}

		Intent rotate = new Intent("com.telnevel.service.RotateService").setPackage(getPackageName());
		rotate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Scrap_Home.this.startService(rotate);

		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			WorkSpace.isKeyBoard = false;
		}

	}

	/* ***************** camera intent **********************/

	@Override
	protected void onResume() {
		// After a camera shot has been started, cameraKind is 5; onActivityResult for request
		// code 0 runs before this resume and hands it to CameraServiceNew, and cameraKind is
		// reset here so later resumes do not repeat it.
		super.onResume();

		if (cameraKind == 5) {

			cameraKind = 0;

		}

	}

	/**
	 * Camera pending flag: 5 after onButtonCamera starts a capture, 0 otherwise.
	 */
	int cameraKind;

	/**
	 * On the main screen only, starts the camera with EXTRA_OUTPUT pointing at
	 * PCMCamera/IMG_<yyyyMMdd_HHmmssSSS>.jpg under main_fol. The millisecond timestamp keeps names
	 * apart across quick shots.
	 */
	public void onButtonCamera(View v) {
		if (WorkSpace.currentView == null) {

			WorkSpace.resetAllStickerActive();
			cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/" + "PCMCamera");
			/*
			 * Create the storage directory if it does not exist
			 */
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			String timeStamp = sdf.format(new Date());
			imageFileName = "IMG_" + timeStamp + ".jpg";
			File file1 = new File(mediaStorageDir + "/" + imageFileName);

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file1));
			cameraKind = 5;
			startActivityForResult(cameraIntent, 0);
		}
	}

	/* ***************** Background Intent *********************/

	public void onButtonImage_bg(View v) {
		// Picks a background picture under request code 1000, which onActivityResult handles in
		// its background branch.
		Intent bg_intent = new Intent();

		bg_intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		bg_intent.setAction(Intent.ACTION_PICK);

		startActivityForResult(bg_intent, 1000);
	}

		/* ************************* on Create method **********************************/

	LinearLayout linearLayoutMenuPad, linearLayoutMainBottom, clear_image,
			random, linearLayoutMain;

	RelativeLayout relativeLayoutRoot, relativeLayoutMainTop,
			relativeLayoutMainTopButtons;

	TextView textViewMainTopAlert;

	ImageButton imageButtonMainTopSave, imageButtonMainTopRandom;

	/**
	 * Panel container. It is looked up in onStart, so it stays null until onStart has run.
	 */
	FrameLayout fragment_continer;
	int gridn = 0;
	Object exifInterface;
	/**
	 * Stream field that getBitmap reuses for its full decode.
	 */
	InputStream inputStream;

	/**
	 * Sets up the window, layout, ad banner and mode. It then sizes the square work area from the
	 * screen and builds the grid for the tag extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		// Window features must be requested before setContentView, which comes later in this
		// method.
		Scrap_Home.this.requestWindowFeature(Window.FEATURE_ACTION_BAR);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be set before any temp editor file is written.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + getString(R.string.main_fol);

		setContentView(R.layout.activity_main_scrap);

		RelativeLayout cam_layout = (RelativeLayout) findViewById(R.id.cam_layout);
		RelativeLayout grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
		ok = (LinearLayout) findViewById(R.id.ok);
		pic_done_layout = (LinearLayout) findViewById(R.id.pic_done_layout1);
		share = (LinearLayout) findViewById(R.id.share);
		text_collage = (TextView) findViewById(R.id.title_collage);
		title = (LinearLayout) findViewById(R.id.title);

		DisplayMetrics dMetrics;

		dMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

		heightPixel = dMetrics.heightPixels;

		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().hide();

		/* ad works */
		 RelativeLayout adViewContainer =
		 (RelativeLayout)findViewById(R.id.adViewContainer);
		 adView = new AdView(this,
		 getResources().getString(R.string.fb_banner_scrapbook),
		 AdSize.BANNER_320_50);
		 adViewContainer.addView(adView);
		 adView.loadAd();

		Display disp = getWindowManager().getDefaultDisplay();

		widthPixel = dMetrics.widthPixels;

		try {

			// Without extras, getExtras returns null and the call throws. The catch leaves ext
			// null (collage mode) and gridNumber at 0.
			ext = this.getIntent().getExtras().getString("prajeet");
			gridNumber = this.getIntent().getExtras().getInt("tag");

		} catch (Exception e) {
			e.printStackTrace();
		}

		String text = "book";
		// The scrapbook layout is chosen when ext is four characters long, the length of the word
		// book. The camera bar then replaces the grid bar, and the background settings reset to
		// color 0, no border and no background image.
		if (ext != null && ext.length() == text.length()) {
			cam_layout.setVisibility(View.VISIBLE);
			grid_layout.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			
			WorkSpace.bgColorNum = 0;
			WorkSpace.borderImageNum = -1;
			WorkSpace.bgImageNum = -1;
			WorkSpace.bitmapAddImage = null;
		}

		WorkSpace.Scrap_mainActivity = this;

		// Clearing both layers makes applyGridNumber build fresh views for this activity rather
		// than reuse views attached to an earlier layout.
		WorkSpace.workLayer = null;
		WorkSpace.layerStickers = null;

		WorkSpace.screenWidth = disp.getWidth();
		WorkSpace.screenHeight = disp.getHeight();
		// The work area is a square with side min(500 * screenHeight / 800, screenWidth). On a
		// 1080 by 1920 screen that is min(1200, 1080) = 1080. On extra-large screens the side is
		// cut to 80 percent.
		double maxWorkWidthHeight = Math.min(
				500.0f * WorkSpace.screenHeight / 800.0f,
				WorkSpace.screenWidth);

		if (WorkSpace.isXLargeScreen(this)) {
			maxWorkWidthHeight *= 0.8;
		}
		WorkSpace.width = WorkSpace.maxWorkWidhtHeight = (int) maxWorkWidthHeight;
		WorkSpace.height = WorkSpace.maxWorkWidhtHeight;

		// Empties every slot bitmap left in WorkSpace by a previous session.
		for (int i = 0; i < WorkSpace.imageBitmaps.length; ++i) {
			WorkSpace.imageBitmaps[i] = null;
		}

		// onCreate runs on the UI thread, so this executes immediately rather than later.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				applyGridNumber(gridNumber);
			}
		});

		relativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativeLayoutRoot);

	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity tears down its views.
		adView.destroy();
		if (WorkSpace.Scrap_mainActivity == this)
			WorkSpace.Scrap_mainActivity = null;
		super.onDestroy();
	}

	/**
	 * Picks the menu from the exact class of WorkSpace.currentView, so a subclass of a panel
	 * fragment gets no menu. On the main screen, scrapbook mode also shows the scrapbook title.
	 * Save_All_Fragment and Main_Share_Fragment match no branch, so the menu stays empty after
	 * clear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.clear();

		/* main menu */

		if (WorkSpace.currentView == null && ext != null) {

			getActionBar().setTitle(R.string.scrapbook);
			getActionBar().setDisplayShowTitleEnabled(true);
			getMenuInflater().inflate(R.menu.main_scrap, menu);

		} else if (WorkSpace.currentView == null) {
			getMenuInflater().inflate(R.menu.main, menu);
		}

		/* grid menu */

		else if (WorkSpace.currentView.getClass().equals(GridFragment.class)) {
			getMenuInflater().inflate(R.menu.grid_without_rotate, menu);
		}

		/* style menu */
		else if (WorkSpace.currentView.getClass().equals(StyleFragment.class)) {
			getMenuInflater().inflate(R.menu.style, menu);
		}

		/* text menu */
		else if (WorkSpace.currentView.getClass().equals(TextFragment.class)) {
			getMenuInflater().inflate(R.menu.text, menu);
		}

		/* sticker menu */
		else if (WorkSpace.currentView.getClass().equals(
				StickerFragment.class)) {
			getMenuInflater().inflate(R.menu.sticker, menu);
		}

		/* image menu */
		else if (WorkSpace.currentView.getClass().equals(ImageFragment.class)) {
			getMenuInflater().inflate(R.menu.sticker, menu);
		}

		// style menu

		else if (WorkSpace.currentView.getClass().equals(
				StyleFragment_ScrapBook.class)) {
			getMenuInflater().inflate(R.menu.sticker, menu);
		}

		return true;
	}

	/* *******************main ok button */
	
	public void OnclickMainOk(View v) {

		// Closes the open panel from the on-screen OK button and expects WorkSpace.currentView to
		// be set. TextFragment first applies its text through onOkButton. Any panel class not
		// listed only gets the toolbar change.
		ok.setVisibility(View.GONE);
		pic_done_layout.setVisibility(View.VISIBLE);

		if (WorkSpace.currentView.getClass()
				.equals(StyleFragment_ScrapBook.class)) {

			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			onButtonStyleOK(null);

		} else if (WorkSpace.currentView.getClass().equals(TextFragment.class)) {
			((TextFragment) WorkSpace.currentView).onOkButton(null);
			onButtonStyleOK(null);
		} else if (WorkSpace.currentView.getClass().equals(
				StickerFragment.class)) {
			if (ext != null) {

				ok.setVisibility(View.GONE);
				pic_done_layout.setVisibility(View.VISIBLE);

			}
			onButtonStickerOK(null);

		} else if (WorkSpace.currentView.getClass().equals(StyleFragment.class)) {
			onButtonStyleOK(null);
		}
	}

	/**
	 * Hides the popup pad and brings the bottom toolbar back without touching the slot.
	 */
	public void onPopupCancel(View v) {
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
	}

	/* /on popup pic change/ */

	public void onPopupChange(View v) {
		// Reads the slot index that onRequestPopupMenu stored in the popup pad's tag. It reopens
		// the picker for that slot when the index lies within WorkSpace.imageBitmaps.
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		int i = (Integer) linearLayoutMenuPad.getTag();
		if (i < 0 || i >= WorkSpace.imageBitmaps.length)
			return;
		onRequestImage(i);
	}

	/************************************ OnPopUp crop ******************************************************/

	public void onPopupCrop(View v) {

		// Opens Crop for a slot. A null view uses WorkSpace.Image_Path as slot 0; otherwise the
		// slot comes from the popup tag. A URI whose path contains .jpg is opened directly while
		// its file exists, else the slot's bitmap is used. Other images are decoded downsampled
		// by decodeFile. Either is saved as Temp/tempeditor.png, and that copy is opened.
		int i = -1;

		if (v == null) {

			i = 0;

			File pathForRemaker = new File(WorkSpace.Image_Path);

			if (pathForRemaker.exists()) {
				StartImageRemaker1(Uri.fromFile(pathForRemaker), i);
				return;
			}
			i = -1;
		} else {

			linearLayoutMainBottom.setVisibility(View.VISIBLE);
			i = (Integer) linearLayoutMenuPad.getTag();

			Uri selectedImageUri = WorkSpace.imageUris[i];

			String slotPath = selectedImageUri.getPath();

			if (selectedImageUri.getPath().contains(".jpg")) {

				String filePath = slotPath.substring(0, slotPath.length());
				File pathForRemaker = new File(filePath);

				if (pathForRemaker.exists()) {
					StartImageRemaker1(Uri.fromFile(pathForRemaker), i);
					return;
				}
				// An edited slot's file is deleted once read back; the slot's bitmap is its image.
				editorBitmap = WorkSpace.imageBitmaps[i];

			} else {
				final String path = DeviceTool.GetImagePath(selectedImageUri,
						Scrap_Home.this);
				editorBitmap = decodeFile(new File(path));
			}

		}
		imagePath = saveImageForEditor(100, editorBitmap);

		File pathForRemaker = new File(imagePath);

		if (pathForRemaker.exists()) {
			StartImageRemaker1(Uri.fromFile(pathForRemaker), i);
			return;
		}

	}

	/* /on popup delete/ pic delete   */

	public void onPopupDelete(View v) {
		// Clears one slot's bitmap and URI after the same tag range check as onPopupChange.
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		int i = (Integer) linearLayoutMenuPad.getTag();
		if (i < 0 || i >= WorkSpace.imageBitmaps.length)
			return;
		WorkSpace.workLayer.setImageBitmap(null, i);
		WorkSpace.imageUris[i] = null;
	}

	/* /del all pic/ */
	
	public void onPopupDeleteAll(View v) {

		// An empty tapped slot is taken to mean there is nothing to clear and only shows a toast.
		// Otherwise, after confirmation, every slot image and URI is cleared.
		int tag = (Integer) linearLayoutMenuPad.getTag();
		if (tag < 0 || tag >= WorkSpace.imageBitmaps.length)
			return;

		else {

			if (WorkSpace.imageUris[tag] == null) {

				Toast toast1 = Toast.makeText(Scrap_Home.this,
						getString(R.string.first_insert_image),
						Toast.LENGTH_SHORT);

				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();

				return;
			} else {
				// dialog box for clear all

				new AlertDialog.Builder(this)

				.setTitle(R.string.confirm)
						.setMessage(R.string.are_u_sure_clear)
						.setIcon(R.mipmap.ic_launcher)
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										for (int j = 0; j < WorkSpace.imageUris.length; ++j) {
											WorkSpace.workLayer
													.setImageBitmap(null, j);
											WorkSpace.imageUris[j] = null;
										}
									}
								}).create().show();
			}

		}

	}

	/* ****** /on popup edit/ pic edit ****** */

	public void onPopupEdit(View v) {

		// Opens ImageRemake for a sticker or a slot. A view equal to
		// WorkSpace.currentStickerImageView is edited from the path in its tag with image_n set to
		// -1. A slot uses the popup tag index, and Google Photos images are copied to Temp_G
		// first.
		linearLayoutMenuPad.setVisibility(View.GONE);
		int i = 0;
		if (v == WorkSpace.currentStickerImageView) {
			i = -1;

			String stickerPath = v.getTag().toString();
			final File pathForRemaker = new File(stickerPath);
			if (pathForRemaker.exists()) {
				StartImageRemaker(Uri.fromFile(pathForRemaker), i);
				return;
			}

		} else {
			linearLayoutMainBottom.setVisibility(View.VISIBLE);
			i = (Integer) linearLayoutMenuPad.getTag();

			Uri selectedImageUri = WorkSpace.imageUris[i];

		if (selectedImageUri.toString().contains(
					"com.google.android.apps.photos.content")) {

				Bitmap picture = getBitmap(selectedImageUri);

				String image_path = saveImageForEditor1(100, picture);

				final File pathForRemaker = new File(image_path);

				if (pathForRemaker.exists()) {
					StartImageRemaker(Uri.fromFile(pathForRemaker), i);
				}
				return;
			}

			else {

				String slotPath = selectedImageUri.getPath();

				if (selectedImageUri.getPath().contains(".jpg")) {

					String filePath = slotPath
							.substring(0, slotPath.length());
					final File pathForRemaker = new File(filePath);

					if (pathForRemaker.exists()) {
						StartImageRemaker(Uri.fromFile(pathForRemaker), i);
						return;
					}
					// An edited slot's file is deleted once read back; the slot's bitmap is its image.
					editorBitmap = WorkSpace.imageBitmaps[i];

				} else {
					final String path = DeviceTool.GetImagePath(
							selectedImageUri, Scrap_Home.this);

					editorBitmap = decodeFile(new File(path));

				}
			}

		}
		imagePath = saveImageForEditor(100, editorBitmap);

		final File pathForRemaker = new File(imagePath);

		if (pathForRemaker.exists()) {
			StartImageRemaker(Uri.fromFile(pathForRemaker), i);
			return;
		}

	}

	/**
	 * Decodes a file at sample size 5, which BitmapFactory rounds down to the power of two 4, so a
	 * 4000 by 3000 photo comes back at 1000 by 750. It then rotates the image by its EXIF
	 * orientation. Returns null when the file is not found.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			o.inSampleSize = 5;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 5;

			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f),
					null, o2);

			ExifInterface exif = null;

			try {
				exif = new ExifInterface(f.getAbsolutePath());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Matrix m = new Matrix();
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				m.setRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				m.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				m.setRotate(270);
				break;
			case -90:
				m.setRotate(-90);

				break;
			}

			b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);

			return b;

		} catch (FileNotFoundException e) {
		}
		return b;
	}

	@Override
	public void onRequestImage(int position) {
		// Slot taps are ignored in scrapbook mode. In collage mode, a position below
		// WorkSpace.image_Size opens the picker under SELECT_PICTURE + position.
		if (ext != null) {
			return;
		}

		else if (position < WorkSpace.image_Size) {
			Intent intent = new Intent();

			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setAction(Intent.ACTION_PICK);

			startActivityForResult(intent, SELECT_PICTURE + position);
		}
	}

	/* ******** saving the temp file in TEMP folder ************/

	String DefaultFolderName = "Temp";

	/**
	 * Writes the bitmap as a PNG to the fixed file Temp/tempeditor.png, replacing any earlier
	 * copy, so only one such temp image exists at a time. PNG ignores the quality argument.
	 * Returns the path even when writing failed, which is why callers check that the file exists.
	 */
	private String saveImageForEditor(int quality, Bitmap croppedImage) {

		File file;

		String path = IMAGE_SAVE_PATH + File.separator + DefaultFolderName
				+ File.separator;
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();

		imgpathForEditor = path + "tempeditor.png";
		file = new File(imgpathForEditor);
		boolean flag = file.exists();

		FileOutputStream fOut;

		try {
			if (flag) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}

			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			croppedImage.compress(Bitmap.CompressFormat.PNG,
					quality, bos);
			bos.flush();
			bos.close();
			MediaScannerConnection.scanFile(this, new String[] { file
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (NullPointerException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgpathForEditor;

	}

	String DefaultFolderName_G = "Temp_G";

	/**
	 * Works like saveImageForEditor but names each file temp_g plus the current milliseconds in
	 * Temp_G. Copies used as sticker tags are therefore not overwritten by later ones.
	 */
	private String saveImageForEditor1(int quality, Bitmap croppedImage) {

		File file;

		String path = IMAGE_SAVE_PATH + File.separator + DefaultFolderName_G
				+ File.separator;
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();

		imgpathForEditor = path + "temp_g" + System.currentTimeMillis()
				+ ".png";
		file = new File(imgpathForEditor);

		FileOutputStream fOut;

		try {
			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			croppedImage.compress(Bitmap.CompressFormat.PNG,
					quality, bos);
			bos.flush();
			bos.close();
			MediaScannerConnection.scanFile(this, new String[] { file
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (NullPointerException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}

		return imgpathForEditor;

	}

	/**
	 * Starts ImageRemake on the image with its tool titles, the screen width as picresolution, and
	 * image_n as the slot (-1 for a sticker). The result returns under request code 5.
	 */
	private void StartImageRemaker(final Uri imageUri, final int i) {
		String[] tool = { "EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS",
				"RETOUCH", "BORDER", "CROP", "ORIENTATION" };

		Intent editIntent = new Intent(Scrap_Home.this, ImageRemake.class);

		editIntent.setData(imageUri);
		editIntent.putExtra("picresolution", widthPixel);
		editIntent.putExtra("tool_title", tool);
		editIntent.putExtra("image_n", i);

		startActivityForResult(editIntent, 5);

	}

	/**
	 * Starts Crop with the same extras and request code 5 as StartImageRemaker, so
	 * onActivityResult reads both results in the same branch.
	 */
	private void StartImageRemaker1(final Uri imageUri, final int i) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Intent editIntent = new Intent(Scrap_Home.this, Crop.class);

				editIntent.setData(imageUri);
				editIntent.putExtra("picresolution", widthPixel);
				editIntent.putExtra("image_n", i);

				startActivityForResult(editIntent, 5);
			}
		});
	}

	/**
	 * Loads the returned image, then deletes its file and, through scanFile with delete set, its
	 * media store row. Any failure returns null.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode,
			int requestCode) {

		Bitmap bmap = null;
		try {
			Uri imageUri = data.getData();

			bmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					imageUri);

			File fdelete = new File(imageUri.getPath());
			if (fdelete.exists()) {
				fdelete.delete();
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				scanFile(imageUri.getPath(), true);
			}

			// On API 18 and lower, a media-mounted broadcast for external storage is also sent
			// before the scan.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Scrap_Home.this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));

				scanFile(imageUri.getPath(), true);

			}

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imageUri.getPath());
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			Scrap_Home.this.sendBroadcast(mediaScanIntent);

		} catch (Exception e) {
			bmap = null;
		}

		return bmap;
	}

	/**
	 * Scans the path. When delete is true and the scan yields a URI, the callback deletes that
	 * URI's row from the media store.
	 */
	private void scanFile(String path, final boolean delete) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						public void onScanCompleted(String path, Uri uri) {

							if (delete && uri != null)
								getApplicationContext().getContentResolver()
										.delete(uri, null, null);

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the popup pad for slot i and stores i as its tag for the popup handlers. The left
	 * margin is root.x only when that is negative and 0 otherwise. The top margin is root.y capped
	 * at screenHeight - popupH.
	 */
	@Override
	public void onRequestPopupMenu(int i, Point root) {
		linearLayoutMenuPad.setVisibility(View.VISIBLE);
		linearLayoutMenuPad.setTag(i);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(Math.min(root.x, 0),
				Math.min(root.y, WorkSpace.screenHeight - popupH), 0, 0);
		linearLayoutMenuPad.setLayoutParams(lp);
	}

	@Override
	public void onSelectedSticker(StickerImageView sticker) {

	}

	/**
	 * Looks up the panel container, the bottom bar and the popup pad. Methods that touch these
	 * need onStart to have run, and the pad starts hidden on every start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		fragment_continer = (FrameLayout) findViewById(R.id.fragment_continer);
		linearLayoutMainBottom = (LinearLayout) findViewById(R.id.linearLayoutMainBottom);
		linearLayoutMenuPad = (LinearLayout) findViewById(R.id.linearLayoutMenuPad);
		linearLayoutMenuPad.setVisibility(View.GONE);		
		reloadAd();
	}

	// OnStop/////////////////////

	@Override
	protected void onStop() {
		// Stops the rotate service and clears isActive when isAppOnForeground reports false.
		super.onStop();
		if (!isAppOnForeground()) {
			isActive = false;
			Scrap_Home.this.stopService(new Intent(
					"com.telnevel.service.RotateService").setPackage(getPackageName()));
		}
	}

	/******************************** start text fragment **************************************************/
	public void openTextFragment() {

		// Hides the bottom bar and shows the container and action bar. It then installs
		// TextFragment and sets it as currentView, so onCreateOptionsMenu inflates the text menu.
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.INVISIBLE);
		fragment_continer.setVisibility(View.VISIBLE);
		getActionBar().show();
		runOnUiThread(new Runnable() {
			public void run() {
				Fragment fragment = new TextFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_continer, fragment).commit();
				WorkSpace.currentView = fragment;
				invalidateOptionsMenu();
			}
		});
	}

	public void removeAdDirectly() {

	}

	public void removeAd() {

	}

	public void reloadAd() {

	}
}
