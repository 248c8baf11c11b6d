/*
 * Runs the photo collage and scrapbook editor screen. The extra read in onCreate sets `ext`; null
 * means collage mode, otherwise scrapbook mode, and many handlers show or hide buttons by that
 * test. The editing surface lives in static `WorkSpace` fields: a grid view (`workLayer`) that
 * `applyGridNumber` builds, with a sticker overlay (`layerStickers`) kept on top of it. Tool
 * screens are fragments swapped into `fragment_continer`; `WorkSpace.currentView` records which
 * one is open, and most buttons do nothing while it is set. Pickers, camera, crop and editor
 * activities return through `onActivityResult`, which decodes by request code where the image
 * goes, and save and share render the work layer to a JPEG on external storage.
 */
package com.vallanex.photocollage;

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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.telnevel.editor.ImageRemake;
import com.telnevel.editor.SandboxView;
import com.telnevel.photocollage.R;
import com.telnevel.service.CameraServiceNew;
import com.telnevel.util.DeviceTool;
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
 * The grid view calls back into this activity through onRequestImage and onRequestPopupMenu when a
 * cell is tapped, so the activity must be the listener that the grid views receive as their
 * context.
 */
@SuppressLint("Assert")
public class Collage_Activity extends FragmentActivity implements GridImagesView.OnGridImagesViewListener
{
	private static final String APPLICATION_NAME = "PhotoCollage";

	/**
	 * Holds the most recently created activity; onCreate assigns it, and nothing in this class
	 * sets it back to null.
	 */
	public static Collage_Activity instance = null;

	/**
	 * Runs when the class is instantiated and fills the static IMAGE_URI with the external images
	 * content URI, but only when assertions are disabled for this class.
	 */
	public Collage_Activity()
	{
		if (!Collage_Activity.class.desiredAssertionStatus())
		{
			IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
	}

	// (指定した)グリッド及びステッカーを適用
	@SuppressLint("Assert")
	void applyGridNumber(int n)
	{
		WorkSpace._gridNumber = n;
		RelativeLayout l = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);

		// The call here updates the old view only when its type already suits n, and only when a
		// view exists; the view is still removed and replaced below in every case.
		if (WorkSpace.workLayer != null
			&& (WorkSpace._gridNumber >= 0x100 || WorkSpace.workLayer instanceof GridImagesViewSimple)
			&& (WorkSpace._gridNumber < 0x100 || WorkSpace.workLayer instanceof GridImagesViewFancy))
		{
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		}

		if (null != WorkSpace.workLayer)
		{
			// The sticker layer must leave the old grid view before it can be added to the new
			// one, because a view that still has a parent cannot be added again.
			if (null != WorkSpace.layerStickers)
			{
				WorkSpace.workLayer.removeView(WorkSpace.layerStickers);
			}
			l.removeView(WorkSpace.workLayer);
		}
		// The fancy range is 0x100 up to 0x13F; the offset n - 0x100 must stay below 0x40, so
		// 0x140 throws.
		if (WorkSpace._gridNumber >= 0x100)
		{
			if (WorkSpace._gridNumber - 0x100 >= 0x40)
			{
				throw new AssertionError();
			}
			WorkSpace.workLayer = new GridImagesViewFancy(this);
		}
		else
		{
			// Simple grids accept 0 through 0x3E; the same bound appears in onButtonRandom, whose
			// simple branch takes a value modulo 0x3F.
			if (WorkSpace._gridNumber >= 0x3F)
			{
				throw new AssertionError();
			}
			if (ext != null)
			{
				l.removeView(WorkSpace.workLayer);
			}
			WorkSpace.workLayer = new GridImagesViewSimple(this);
		}
		// Both the grid view and the sticker layer get the same width, height and centring rule,
		// so sticker coordinates line up with the grid cells beneath them.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					 WorkSpace.width,
				WorkSpace.height);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		WorkSpace.workLayer.setLayoutParams(lp);
		// In scrapbook mode the corner radius is forced to -1; collage mode uses the saved
		// WorkSpace.cornerRadius. setGridNumber runs only after addView in both branches.
		if (ext != null)
		{
			l.addView(WorkSpace.workLayer);
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
			WorkSpace.workLayer.setCornerRadious(-1f);
		}
		else
		{
			l.addView(WorkSpace.workLayer);
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
			WorkSpace.workLayer.setCornerRadious(WorkSpace.cornerRadius);
		}

		// A background colour index of 0 or more takes priority; a background image index is used
		// only when there is no colour. onCreate sets the colour index to 0 for scrapbook mode.
		if (WorkSpace.bgColorNum >= 0)
		{
			WorkSpace.workLayer
				.setCustomBackgroundColorId(WorkSpace.bgColorNum);
		}
		else if (WorkSpace.bgImageNum >= 0)
		{
			WorkSpace.workLayer
				.setCustomBackgroundImageId(WorkSpace.bgImageNum);
		}

		WorkSpace.workLayer.setCustomBorderId(WorkSpace.borderImageNum);
		// When the sticker layer already exists, it is reattached to the new grid view, so
		// stickers placed earlier keep their positions.
		if (null != WorkSpace.layerStickers)
		{
			WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		}

		// ステッカー描画用のレイヤーを追加
		if (null == WorkSpace.layerStickers)
		{
			// On the first build the sticker layer is created with the same size and centring as
			// the grid view, then added as the grid view's child.
			WorkSpace.layerStickers = new RelativeLayout(this);
			RelativeLayout.LayoutParams stickerLp = new RelativeLayout.LayoutParams(
						WorkSpace.width, WorkSpace.height);
			stickerLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(stickerLp);
			WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		}

		// setGridNumber adds cell views after the sticker layer was attached, so it is raised
		// again to draw and take touches above the cells.
		WorkSpace.layerStickers.bringToFront();
	}

	/**
	 * Variant of applyGridNumber that keeps the existing grid view when n is at least 0x100 or the
	 * view is simple, and n is at most 0x100 or the view is fancy; it then just calls
	 * setGridNumber. Otherwise it rebuilds the view just as applyGridNumber does, except that the
	 * corner radius is always -1 and setGridNumber is not called on the new view.
	 */
	void applyGridNumber1(int n)
	{
		WorkSpace._gridNumber = n;
		RelativeLayout l = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);

		if (WorkSpace.workLayer != null
			&& (WorkSpace._gridNumber >= 0x100 || WorkSpace.workLayer instanceof GridImagesViewSimple)
			&& (WorkSpace._gridNumber <= 0x100 || WorkSpace.workLayer instanceof GridImagesViewFancy))
		{
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		}
		else
		{
			if (null != WorkSpace.workLayer)
			{
				if (null != WorkSpace.layerStickers)
				{
					WorkSpace.workLayer.removeView(WorkSpace.layerStickers);
				}
				l.removeView(WorkSpace.workLayer);
			}
			// Same range checks as in applyGridNumber: the fancy offset must be below 0x40 and a
			// simple number below 0x3F.
			if (WorkSpace._gridNumber >= 0x100)
			{
				if (WorkSpace._gridNumber - 0x100 >= 0x40)
				{
					throw new AssertionError();
				}
				WorkSpace.workLayer = new GridImagesViewFancy(this);
			}
			else
			{
				if (WorkSpace._gridNumber >= 0x3F)
				{
					throw new AssertionError();
				}
				WorkSpace.workLayer = new GridImagesViewSimple(this);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.workLayer.setLayoutParams(lp);

			l.addView(WorkSpace.workLayer);
			WorkSpace.workLayer.setCornerRadious(-1.0f);

			if (WorkSpace.bgColorNum >= 0)
			{
				WorkSpace.workLayer.setCustomBackgroundColorId(WorkSpace.bgColorNum);
			}
			else if (WorkSpace.bgImageNum >= 0)
			{
				WorkSpace.workLayer.setCustomBackgroundImageId(WorkSpace.bgImageNum);
			}

			WorkSpace.workLayer.setCustomBorderId(WorkSpace.borderImageNum);
			if (null != WorkSpace.layerStickers)
			{
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
			}
		}

		// A sticker layer is created here only when none exists yet; in scrapbook mode it is not
		// attached, and workLayer is set to null.
		if (null == WorkSpace.layerStickers)
		{
			WorkSpace.layerStickers = new RelativeLayout(this);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							WorkSpace.width, WorkSpace.height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(lp);
			if (ext != null)
			{
				WorkSpace.workLayer = null;
			}
			else
			{
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
			}
		}
		WorkSpace.layerStickers.bringToFront();
	}

	/**
	 * Pixel budget that getBitmap uses when scaling picked images; onButtonGridItem sets it to
	 * 1024*625 = 640000 for grid numbers above 43 and to 1024*900 = 921600 otherwise.
	 */
	public int IMAGE_MAX_SIZE = 1024 * 900;
	Cursor cursor;
	/**
	 * Read as the sticker child index in onButtonSave and onButtonShare; getBitmap adds one to it
	 * on every call.
	 */
	int i;
	/**
	 * Set from the "prajeet" intent extra in onCreate; null selects collage mode, and any non-null
	 * value takes the scrapbook branches in the handlers.
	 */
	public String ext;
	Context context;
	/**
	 * Grid number from the "tag" extra, applied by onCreate; it stays 0 when the extras are
	 * missing.
	 */
	int gridNumber;
	int pk1;
	RelativeLayout relativeLayoutRoot;
	RelativeLayout relativeLayoutMainTop;
	RelativeLayout relativeLayoutMainTopButtons;
	LinearLayout linearLayoutMain;
	LinearLayout linearLayoutMainBottom;
	LinearLayout linearLayoutMenuPad;
	Object exifObject;
	ImageButton imageButtonMainTopSave, imageButtonMainTopRandom;
	public TextView textViewMainTopAlert;
	private boolean adMobFlag = false;
	private boolean internalActivityFlag = false;
	LinearLayout share, random;
	LinearLayout ok, title;
	int popupW, popupH;
	FrameLayout fragment_continer;
	InputStream inputStream;
	private int heightPixel, widthPixel;
	CameraServiceNew service;

	int jjj = 1;

	public void displayInterstitial()
	{
	}

	String imageFileName;

	int cameraKind;
	public LinearLayout pic_done_layout;
	/**
	 * Set to 1000 when a sticker image is picked, 0 when the sticker tool opens and -1 after a
	 * picked sticker is added.
	 */
	public int scap_image;
	public TextView text_collage, tap_txt;

	/**
	 * Static so they outlive the activity; getBitmap overwrites decodedBitmap and scaledBitmap on
	 * every call.
	 */
	public static Bitmap bitmap, decodedBitmap, decodedBitmap2, scaledBitmap;

	/**
	 * Looks up the file path in the media store DATA column for a content URI. It reads the first
	 * row without checking the result of moveToFirst, so the URI must match at least one row.
	 */
	public String getPath(Uri uri)
	{
		String[] projection =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}
	private AdView adView;

	LinearLayout clear_image;
	/**
	 * Closes any open tool and restores the main screen. The bottom buttons are reset by mode,
	 * since scrapbook hides random and clear. The open fragment is removed at once with
	 * executePendingTransactions, then the container is emptied and hidden.
	 * currentView is set to null, which re-enables the other tool buttons, and
	 * invalidateOptionsMenu makes onCreateOptionsMenu choose the main menu again.
	 */
	public void gotoMainPage()
	{
		this.getActionBar().hide();
		if (ext != null)
		{
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.GONE);
			share.setVisibility(View.VISIBLE);
			clear_image.setVisibility(View.GONE);
		}
		else
		{
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
			clear_image.setVisibility(View.VISIBLE);
		}

		if (null != WorkSpace.currentView)
		{
			getSupportFragmentManager().beginTransaction().remove(WorkSpace.currentView).commit();
			WorkSpace.resetAllStickerActive();
		}
		WorkSpace.currentView = null;

		getSupportFragmentManager().popBackStack();
		getSupportFragmentManager().executePendingTransactions();

		fragment_continer.removeAllViews();
		fragment_continer.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		// Rebuilds the options menu, because onCreateOptionsMenu chooses its layout from
		// WorkSpace.currentView, which was just cleared.
		invalidateOptionsMenu();
	}

	/**
	 * Asks ActivityManager for the running app processes. A null list gives false; otherwise only
	 * the first entry is examined. onStop uses the result to decide whether to stop the rotate
	 * service.
	 */
	public boolean isAppOnForeground()
	{
		boolean onForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null)
		{
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
			if (iterator.hasNext())
			{
				ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
				if (appProcess.processName.equals(packageName))
				{
					int importance = appProcess.importance;
					onForeground = importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return onForeground;
	}

	/**
	 * Routes every returned image by request code. 5 comes from the editor or crop activity and
	 * carries the cell index in resultCode. 0x2000+n is a changed bitmap for cell n, and 1 is a
	 * picked sticker image. 0x1000+n is a picked image for cell n, where n of 1000 or more means
	 * the background, and 1000 is a picked background. A null intent makes getData throw; the
	 * exception is caught, the URI stays null, and only the title text is reset.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		internalActivityFlag = true;
		// The camera (request 0) wrote PCMCamera/imageFileName; the service adds it as a sticker.
		if (requestCode == 0 && resultCode == RESULT_OK)
			startService(new Intent(this, CameraServiceNew.class).putExtra("pk", cameraKind).putExtra("pj", imageFileName)
					.putExtra("hpixel", heightPixel).putExtra("wpixel", widthPixel));

		Uri selectedImageUri = null;
		try
		{
			selectedImageUri = data.getData();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// Cancelled pickers return no URI; the title is reset to the text for the current mode and
		// nothing else changes.
		if (selectedImageUri == null)
		{
			if (ext == null)
			{
				text_collage.setText(R.string.collage);
			}
			else
			{
				text_collage.setText(R.string.scrap_name);
			}
		}
		else
		{
			// the editor reports the edited cell index as resultCode - 9
			if (resultCode >= 9)
			{

				// For example, resultCode 12 from the editor puts the edited image into cell 3.
				int k = resultCode - 9;
				Uri imageUri = data.getData();

				if (requestCode == 5)
				{

					// GetImageImageRemaker decodes the returned image and deletes the temporary
					// file the editor wrote, so the URI stored in imageUris afterwards no longer
					// points at a file on disk.
					editorBitmap = GetImageImageRemaker(data, resultCode, requestCode);
					new SandboxView(getApplicationContext(), editorBitmap);
					WorkSpace.workLayer.setImageBitmap(editorBitmap, k);

					WorkSpace.imageUris[k] = imageUri;

					// Returning here keeps the editor's result from falling into the picker
					// branches below.
					return;
				}
			}
			if (resultCode == RESULT_OK)
			{
				if (requestCode >= 0x2000)
				{
					Uri imageUri = data.getData();
					Bundle myExtras = data.getExtras();

					// The cell is replaced only when the returned extras report the bitmap
					// changed; otherwise the existing cell image stays.
					if (myExtras != null && myExtras.getBoolean("bitmap-changed"))
					{
						// bitmap changed.
						int k = requestCode - 0x2000;
						WorkSpace.workLayer.setImageBitmap(getBitmap(imageUri), k);
						WorkSpace.imageUris[k] = imageUri;
					}
				}

				if (requestCode == 1)
				{
					// URIs from the photos app have no local file path, so the bitmap is decoded
					// through the content resolver and saved as a unique PNG in Temp_G. The
					// sticker's tag then holds a real path, which onPopupEdit and onPopupCrop read
					// back later.
					if (selectedImageUri.toString().contains("com.google.android.apps.photos.content"))
					{

						Bitmap bmp = getBitmap(selectedImageUri);
						String image_path = saveImageForEditor1(100, bmp);
						StickerImageView stick = new StickerImageView(this,
								1, bmp);

						stick.setTag(image_path);
						WorkSpace.layerStickers.addView(stick);
						scap_image = -1;

					}
					else
					{
						String selectedImagePath = DeviceTool
								.GetImagePath(selectedImageUri, this);
						Bitmap bitmap = null;
						File file = new File(selectedImagePath);
						// File.length() is 0 both for an empty file and for a path that does not
						// exist, so both cases end at the invalid-image toast.
						if (file.length() == 0)
						{
							Toast toast = Toast.makeText(this,
									getString(R.string.invalid_img),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
						{

							// Both branches decode the full file the same way; the camera-folder
							// test does not change the result.
							if (selectedImagePath.contains("Camera") || selectedImagePath.contains("100ANDRO") || selectedImagePath.contains("PCMCamera"))
							{
								bitmap = BitmapFactory.decodeFile(selectedImagePath);
							}
							else
							{
								bitmap = BitmapFactory.decodeFile(selectedImagePath);
							}
							ExifInterface exif = null;
							try
							{
								exif = new ExifInterface(selectedImagePath);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							int orientation = exif.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);

							Matrix matrix = new Matrix();
							// Maps the EXIF orientation tag to a rotation in degrees; any other
							// value, including ORIENTATION_NORMAL, leaves the identity matrix and
							// the bitmap unrotated.
							switch (orientation)
							{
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
							default:
								break;

							}
							Bitmap bitmap2 = null;
							try
							{
								// createBitmap with the matrix returns a rotated copy with
								// filtering; if it throws, as for a file that is no picture,
								// bitmap2 stays null and no sticker is made.
								bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
										bitmap.getWidth(), bitmap.getHeight(),
										matrix, true);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							if (bitmap2 == null)
							{
								Toast.makeText(this, getString(R.string.invalid_img), Toast.LENGTH_LONG).show();
								return;
							}

							StickerImageView stick = new StickerImageView(this,
									1, bitmap2);

							// The tag stores the source path so that later edit and crop can
							// reopen the original file.
							stick.setTag(selectedImagePath);
							WorkSpace.layerStickers.addView(stick);
							scap_image = -1;
						}
					}
				}

				// A changed bitmap (0x2000+n) was handled above. A tool fragment's request comes
				// back as 0x10000 or more (the fragment's index in the upper bits), such as the
				// style tool's background pick.
				if (requestCode >= 0x1000 && (requestCode < 0x2000 || requestCode >= 0x10000))
				{
					// For example, request 0x1002 gives k = 2, which fills cell 2; k of 1000 or
					// more sends the image to the background instead.
					int k = requestCode - 0x1000;

					if (selectedImageUri.toString().contains(
							"com.google.android.apps.photos.content")
							&& k >= 1000)
					{

						Bitmap bmp = getBitmap(selectedImageUri);
						WorkSpace.workLayer.setCustomBG_Image(bmp);

					}
					else if (selectedImageUri.toString().contains("com.google.android.apps.photos.content")
							&& k < 1000)
					{

						// The image is decoded twice here: once for the cell, and again to write
						// the temp PNG copy.
						WorkSpace.workLayer.setImageBitmap(getBitmap(selectedImageUri), k);
						Bitmap bmp = getBitmap(selectedImageUri);
						saveImageForEditor1(100, bmp);

						WorkSpace.imageUris[k] = selectedImageUri;
					}
					else
					{
						String selectedImagePath = DeviceTool
								.GetImagePath(selectedImageUri, this);

						File file = new File(selectedImagePath);

						if (file.length() == 0)
						{
							Toast toast = Toast.makeText(this,
									getString(R.string.invalid_img),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
						{
							if (selectedImageUri != null)
							{
								if (k >= 1000)
								{
									// File-backed backgrounds are passed as a path; photos-app
									// backgrounds above are passed as a decoded bitmap through
									// setCustomBG_Image.
									WorkSpace.workLayer.setCustomBackgroundImage(selectedImagePath);
								}
								else
								{
									WorkSpace.workLayer.setImageBitmap(getBitmap(selectedImageUri), k);
									WorkSpace.imageUris[k] = selectedImageUri;
								}
							}
						}
					}
				}
				else if (requestCode == 1000)
				{
					if (selectedImageUri != null)
					{
						if (selectedImageUri.toString().contains(
								"com.google.android.apps.photos.content"))
						{

							Bitmap bmp = getBitmap(selectedImageUri);

							WorkSpace.workLayer.setCustomBG_Image(bmp);

						}
						else
						{
							String selectedImagePath = DeviceTool
									.GetImagePath(selectedImageUri, this);

							File file = new File(selectedImagePath);
							if (file.length() == 0)
							{
								Toast toast = Toast.makeText(this,
										getString(R.string.invalid_img),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else
							{
								if (requestCode == 1000)
								{
									WorkSpace.workLayer
									.setCustomBackgroundImage(selectedImagePath);
								}

							}
						}
					}

				}
			}

		}

	}

	/**
	 * While a tool fragment is open, back returns to the main screen; otherwise it opens
	 * Tabs_HomeActivity with the "backpress" extra and finishes this activity.
	 */
	@Override
	public void onBackPressed()
	{
		if (WorkSpace.currentView != null)

		{
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.VISIBLE);
			clear_image.setVisibility(View.VISIBLE);
			gotoMainPage();
		}
		else
		{

			Intent intent = new Intent(this, Tabs_HomeActivity.class);
			intent.putExtra("backpress", "Backpress");
			startActivity(intent);
			finish();

		}
	}

	Intent cameraIntent;

	/**
	 * Opens the gallery picker for a sticker image (request 1); scrapbook mode first restores its
	 * main-screen buttons.
	 */
	public void onButtonImages(View v)
	{
		scap_image = 1000;

		if (ext != null)
		{
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			share.setVisibility(View.VISIBLE);
			random.setVisibility(View.GONE);
			clear_image.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);

		}

		Intent intent = new Intent();
		intent.setData(Uri.parse("content://media/external/images/media"));
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, 1);

	}
	// グリッドボタンが押された時の処理
	public void onButtonGrid(View v)
	{
		GridFragment frag = new GridFragment();
		if (WorkSpace.currentView != null)
		{
			WorkSpace.currentView = frag;

		}
		else
		{
			WorkSpace.currentView = frag;

			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_continer, frag).commit();

			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.VISIBLE);
			clear_image.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}

	}

	/**
	 * Empties every cell bitmap, then calls setGridNumber with the same number so the grid redraws
	 * its empty cells; the highlighted button in an open grid chooser is also cleared. imageUris
	 * is left as it is.
	 */
	public void onButtonGridClear(View v)
{
		for (int i = 0; i < WorkSpace.imageBitmaps.length; i++)
		{
			WorkSpace.imageBitmaps[i] = null;
		}
		WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);

		if (WorkSpace.currentView instanceof GridFragment)
		{
			GridFragment frag = (GridFragment) WorkSpace.currentView;
			if (null != frag.currentGridImageButton)
			{
				frag.currentGridImageButton.setBackgroundResource(0);
			}
		}
	}

	GridImagesViewSimple i_view;
	int gridn;

	/**
	 * The button's tag holds the grid number. runOnUiThread runs the rebuild at once because click
	 * handlers already run on the UI thread, so the new grid exists before gotoMainPage closes the
	 * chooser.
	 */
	public void onButtonGridItem(View v)
	{
		final int n = (Integer) v.getTag();

		// Example: tag 44 sets the budget to 640000 and tag 43 to 921600.
		IMAGE_MAX_SIZE = (n > 43) ? (1024 * 625) : (1024 * 900);

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				applyGridNumber(n);
			}
		});

		gotoMainPage();
	}

	public void onButtonHelp(View v)
	{
		if (null != WorkSpace.currentView)
		{
			return;
		}
		linearLayoutMenuPad.setVisibility(View.GONE);
		invalidateOptionsMenu();
	}

	public void onButtonHelpClose(View v)
	{
		invalidateOptionsMenu();
	}

	/**
	 * Picks a random layout while no tool is open. Each half of the time it uses either a simple
	 * grid in 0 through 62 or a fancy grid in 256 through 319. For example, Math.random() =
	 * 0.123456 gives 12345, so the simple branch yields 12345 % 63 = 60 and the fancy branch 12345
	 * % 64 + 256 = 313.
	 */
	public void onButtonRandom(View v)
	{

		if (ext != null)
		{
			if (ext == "")
			{
			}
			else
			{
				return;
			}
		}
		if (WorkSpace.currentView != null)
		{
			return;
		}

		if (Math.random() < 0.5)
		{
			int num = (int) (Math.random() * 100000) % 0x3F;
			applyGridNumber(num);
		}
		else
		{
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.VISIBLE);
			int num = (int) (Math.random() * 100000) % 0x40 + 256;
			applyGridNumber(num);
		}

	}
	/**
	 * Starts the service by its action string; onStop stops the same service.
	 */
	public void onButtonRotate(View v)
	{
		Intent intent = new Intent("com.telnevel.service.RotateService").setPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	/**
	 * Asks for confirmation, then renders the work layer at 1024 by 1024 and writes it with
	 * saveToDir. The saved path goes to Save_All_Fragment, which opens in the tool container. With
	 * less than 3 MB free, as reported by remainingLocalStorage divided twice by 1024, the dialog
	 * closes and nothing is saved.
	 */
	public void onButtonSave(View v)
	{
		if (null != WorkSpace.currentView)
		{
			return;
		}
		linearLayoutMenuPad.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.confirm).setIcon(R.mipmap.ic_launcher)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// The sticker at index i is deactivated first, then all stickers, so no
						// selection frame is drawn into the rendered bitmap.
						View sticker = WorkSpace.layerStickers.getChildAt(i);
						if (sticker instanceof StickerImageView)
						{
							((StickerImageView) sticker).setActive(false);
						}
						else if (sticker instanceof Sticker_Dragging)
						{
							((Sticker_Dragging) sticker).setActive(false);
						}
						WorkSpace.resetAllStickerActive();

						Bitmap bmp = WorkSpace.workLayer.getContentBitmap(
								1024, 1024);
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						// / 1024 -> kB ,1024 ->MB
						double availableStorageSize = DeviceTool
								.remainingLocalStorage() / 1024.0 / 1024.0;

						if (availableStorageSize >= 3)
						{
							// Output in storage
							{
								String savedPath = saveToDir(bmp, null);
								// The bitmap is recycled right after saveToDir because it is not
								// reused; the fragment receives only the path.
								bmp.recycle();
								Save_All_Fragment frag = new Save_All_Fragment(savedPath);

								if (null != WorkSpace.currentView)
								{
									WorkSpace.currentView = frag;
								}
								else
								{
									WorkSpace.currentView = frag;

									linearLayoutMenuPad
											.setVisibility(View.GONE);
									linearLayoutMainBottom
											.setVisibility(View.INVISIBLE);
									fragment_continer
											.setVisibility(View.VISIBLE);
									getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.fragment_continer,
													frag).commit();

									getSupportFragmentManager()
											.executePendingTransactions();
									WorkSpace.resetAllStickerActive();
									invalidateOptionsMenu();
								}

							}
						}
					}
				});
		builder.show();
	}

	/**
	 * Writes the bitmap as quality-100 JPEG into main_fol/scrap_name or main_fol/collage_name,
	 * depending on the mode. With no file name, the name is S_ or C_ followed by a yyyyMMdd_HHmmss
	 * timestamp, so two saves in the same second share a name. It returns the file path and asks
	 * the media scanner to index it, or returns "" if the folder cannot be created or opening the
	 * stream fails.
	 */
	public String saveToDir(Bitmap bitmap, String fileName)
	{
		File myDir;

		if (ext != null)
		{
			myDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/" + getString(R.string.scrap_name));
		}
		else
		{
			myDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.main_fol) + "/" + getString(R.string.collage_name));
		}

		if (myDir.exists() || myDir.mkdirs())
		{
			File file = null;
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (fileName == null)
			{
				if (ext != null)
				{
					file = new File(myDir.getPath() + File.separator + "S_"
							+ timeStamp + ".jpg"); // file name
				}
				else
				{
					file = new File(myDir.getPath() + File.separator + "C_"
							+ timeStamp + ".jpg"); // file name

				}
			}
			else
				file = new File(myDir.getPath() + File.separator + fileName + ".jpg");

			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG,
						100, out);

			}
			catch (IOException e)
			{
				Log.w("IOException during saving bitmap", e);
				return "";
			}
			if (file.getPath() != null)
			{
				{
					MediaScannerConnection.scanFile(this,
							new String[]
							{ file.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener()
							{
								@Override
								public void onScanCompleted(String path, Uri uri)
								{
									Log.i("ExternalStorage", "Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});
				}
				return file.getPath();
			}
			else
				return file.getPath();

		}
		return "";
	}

	/**
	 * Same render-and-store flow as onButtonSave, but it opens Main_Share_Fragment. The sticker to
	 * deactivate is captured when the dialog is built. When storage is under 3 MB, nothing is
	 * written and the fragment receives "".
	 */
	public void onButtonShare(View v)
	{
		final View sticker = WorkSpace.layerStickers.getChildAt(i);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.confirm).setIcon(R.mipmap.ic_launcher)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.share, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (sticker instanceof StickerImageView)
				{
					((StickerImageView) sticker).setActive(false);
				}
				else if (sticker instanceof Sticker_Dragging)
				{
					((Sticker_Dragging) sticker).setActive(false);
				}
				WorkSpace.resetAllStickerActive();

				Bitmap bmp = WorkSpace.workLayer
						.getContentBitmap(1024, 1024);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

				String savedPath = "";
				double availableStorageSize = DeviceTool
						.remainingLocalStorage() / 1024.0 / 1024.0;
				// / 1024 -> kB ,1024 ->MB
				if (availableStorageSize >= 3)
				{
					// Output in storage
					savedPath = saveToDir(bmp, null);
					bmp.recycle();
				}

				Main_Share_Fragment frag = new Main_Share_Fragment(savedPath);

				if (null != WorkSpace.currentView)
				{
					WorkSpace.currentView = frag;
				}
				else
				{
					WorkSpace.currentView = frag;

					linearLayoutMenuPad.setVisibility(View.GONE);
					linearLayoutMainBottom.setVisibility(View.INVISIBLE);
					fragment_continer.setVisibility(View.VISIBLE);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_continer, frag).commit();

					getSupportFragmentManager().executePendingTransactions();
					WorkSpace.resetAllStickerActive();
					invalidateOptionsMenu();
				}
			}
		});
		builder.show();

	}

	/**
	 * Opens the sticker tool; the fragment swap is posted with runOnUiThread, which on the UI
	 * thread runs at once, and currentView is set after commit is called.
	 */
	public void onButtonSticker(View v)
	{
		if (null != WorkSpace.currentView)
		{
			return;
		}
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.INVISIBLE);
		fragment_continer.setVisibility(View.VISIBLE);

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ok.setVisibility(View.VISIBLE);
				scap_image = 0;
				pic_done_layout.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				random.setVisibility(View.GONE);
				clear_image.setVisibility(View.GONE);
				StickerFragment frag = new StickerFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_continer, frag).commit();
				WorkSpace.currentView = frag;
				WorkSpace.resetAllStickerActive();
				invalidateOptionsMenu();
			}
		});
	}

	public void onButtonStickerOK(View v)
	{
		gotoMainPage();
	}

	/**
	 * Opens the style tool: scrapbook mode uses StyleFragment_ScrapBook and hides the bottom bar
	 * with GONE, while collage mode uses StyleFragment with INVISIBLE, which keeps the bar's space
	 * in the layout.
	 */
	public void onButtonStyle(View v)
	{

		if (null != WorkSpace.currentView)
		{

			return;
		}

		if (ext != null)
		{
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.GONE);
			fragment_continer.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);

			pic_done_layout.setVisibility(View.GONE);
			random.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			clear_image.setVisibility(View.GONE);

			StyleFragment_ScrapBook frag = new StyleFragment_ScrapBook();
			WorkSpace.currentView = frag;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_continer, frag).commit();
			getSupportFragmentManager().executePendingTransactions();

			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}
		else
		{
			ok.setVisibility(View.VISIBLE);
			pic_done_layout.setVisibility(View.GONE);
			random.setVisibility(View.GONE);
			clear_image.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			linearLayoutMenuPad.setVisibility(View.GONE);
			linearLayoutMainBottom.setVisibility(View.INVISIBLE);
			fragment_continer.setVisibility(View.VISIBLE);
			StyleFragment frag = new StyleFragment();
			WorkSpace.currentView = frag;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_continer, frag).commit();

			getSupportFragmentManager().executePendingTransactions();
			WorkSpace.resetAllStickerActive();
			invalidateOptionsMenu();
		}

	}

	public void onButtonStyleOK(View v)
	{
		gotoMainPage();
	}

	public void onButtonText(View v)
	{
		if (null != WorkSpace.currentView)
		{
			return;
		}

		// Clearing the current sticker before opening the text tool means the text fragment does
		// not start from a previously selected sticker.
		WorkSpace.currentStickerImageView = null;

		ok.setVisibility(View.VISIBLE);
		pic_done_layout.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		random.setVisibility(View.GONE);
		clear_image.setVisibility(View.GONE);
		this.getActionBar().show();
		openTextFragment();
	}

	public void onButtonTextBack(View v)
	{
		gotoMainPage();
	}

	public void onButtonTextOK(View v)
	{
		gotoMainPage();
	}

	/**
	 * Tracks whether a hardware keyboard is exposed in WorkSpace.isKeyBoard and starts the rotate
	 * service on every configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
		{
			WorkSpace.isKeyBoard = true;
		}
		Intent intent = new Intent("com.telnevel.service.RotateService").setPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
			WorkSpace.isKeyBoard = false;
	}

	/**
	 * Asks the camera app to write a full-size photo to main_fol/PCMCamera/IMG_ plus a
	 * yyyyMMdd_HHmmssSSS timestamp and .jpg, with request code 0. Milliseconds in the name keep
	 * quick repeated shots apart; the folder is created first because the camera writes to that
	 * exact file.
	 */
	public void onButtonCamera(View v)
	{
		if (null != WorkSpace.currentView)
		{
			return;
		}
		WorkSpace.resetAllStickerActive();
		cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File folder = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.main_fol) + "/" + "PCMCamera");
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		String currentDateTimeString = sdf.format(new Date());
		imageFileName = "IMG_" + currentDateTimeString + ".jpg";

		File photo = new File(folder + "/" + imageFileName);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		cameraKind = 5;
		startActivityForResult(cameraIntent, 0);
	}

	/**
	 * Builds the screen in a fixed order. Window features are set before setContentView, views and
	 * ads are wired, and the mode is read from the intent. WorkSpace statics left over from a
	 * previous instance are reset and the work area size is computed. Only then is the first grid
	 * applied, because applyGridNumber reads WorkSpace.width and height and expects workLayer and
	 * layerStickers to be null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// requestWindowFeature must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.main_fol);

		setContentView(R.layout.activity_main_collage);
		RelativeLayout cam_layout = (RelativeLayout) findViewById(R.id.cam_layout);
		RelativeLayout grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);

		tap_txt = (TextView) findViewById(R.id.tap_txt);
		ok = (LinearLayout) findViewById(R.id.ok);
		pic_done_layout = (LinearLayout) findViewById(R.id.pic_done_layout1);
		share = (LinearLayout) findViewById(R.id.share);

		clear_image = (LinearLayout) findViewById(R.id.clr_images);
		random = (LinearLayout) findViewById(R.id.random);
		text_collage = (TextView) findViewById(R.id.title_collage);
		title = (LinearLayout) findViewById(R.id.title);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		heightPixel = displaymetrics.heightPixels;

		final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

		// Banner ad with a fallback: a load error shows the other banner, and a successful load
		// hides it, so only one ad shows at a time.
		final Banner banner = (Banner) findViewById(R.id.startAppBanner);
		// Create an ad.
		adView = new AdView(this,
				getResources().getString(R.string.fb_banner_collage),
				AdSize.BANNER_320_50);

		adViewContainer.addView(adView);

		// Set the adListener
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onError(Ad ad, AdError error)
			{
				banner.showBanner();
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				banner.hideBanner();
			}

			@Override
			public void onAdClicked(Ad ad)
			{
			}
		});

		// Request an ad
		adView.loadAd();

		this.getActionBar().setDisplayShowTitleEnabled(false);
		this.getActionBar().setDisplayHomeAsUpEnabled(false);
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayUseLogoEnabled(false);
		this.getActionBar().hide();

		Display display = getWindowManager().getDefaultDisplay();
		widthPixel = displaymetrics.widthPixels;
		try
		{
			// Without extras getExtras() is null and the call throws; the exception is caught, so
			// ext stays null (collage mode) and gridNumber stays 0.
			ext = getIntent().getExtras().getString("prajeet");
			gridNumber = getIntent().getExtras().getInt("tag");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any ext value with the same length as "book", four characters, selects the scrapbook
		// layout, which starts with a colour background at index 0, no border image and no
		// add-image placeholder.
		if (ext != null && ext.length() == "book".length())
		{

			cam_layout.setVisibility(View.VISIBLE);
			grid_layout.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			WorkSpace.bgColorNum = 0;
			WorkSpace.borderImageNum = -1;
			WorkSpace.bgImageNum = -1;
			share.setVisibility(View.VISIBLE);
			text_collage.setText(R.string.scrap_name);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.GONE);
			clear_image.setVisibility(View.GONE);
			WorkSpace.bitmapAddImage = null;

		}
		else
		{
			ok.setVisibility(View.GONE);
			text_collage.setText(R.string.collage_name);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.VISIBLE);
			clear_image.setVisibility(View.VISIBLE);
			WorkSpace.bitmapAddImage = BitmapFactory.decodeResource(
					getResources(), R.drawable.add_image);
		}
		WorkSpace.mainActivity = this;
		WorkSpace.workLayer = null;
		WorkSpace.layerStickers = null;
		WorkSpace.screenWidth = display.getWidth();
		WorkSpace.screenHeight = display.getHeight();

		// The square work area is 500/800 of the screen height, capped at the screen width and
		// shrunk to 0.8 on extra-large screens. Example: 720 by 1280 gives 800, capped to 720; an
		// extra-large screen of the same size would get 576.
		double maxSize = 500.0f * WorkSpace.screenHeight / 800.0f;
		maxSize = Math.min(maxSize, WorkSpace.screenWidth);
		final double scale = WorkSpace.isXLargeScreen(this) ? 0.8 : 1.0;

		WorkSpace.maxWorkWidhtHeight = (int) (scale * maxSize);
		WorkSpace.width = WorkSpace.maxWorkWidhtHeight;
		WorkSpace.height = WorkSpace.maxWorkWidhtHeight;
		// imageBitmaps is static, so images from a previous collage are cleared before the first
		// grid is built.
		for (int i = 0; i < WorkSpace.imageBitmaps.length; i++)
		{
			WorkSpace.imageBitmaps[i] = null;
		}

		// Called on the UI thread, so the grid is built immediately with gridNumber, before onCreate
		// returns.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				applyGridNumber(gridNumber);
			}
		});

		relativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativeLayoutRoot);
	}

	@Override
	protected void onDestroy()
	{
		// The ad view is destroyed before super.onDestroy so it releases its resources while the
		// activity is still valid.
		adView.destroy();
		if (WorkSpace.mainActivity == this)
			WorkSpace.mainActivity = null;
		super.onDestroy();
	}

	/**
	 * Picks a background image; the result arrives in onActivityResult with request code 1000.
	 */
	public void onButtonImage_bg(View v)
	{
		Intent intent = new Intent();
		intent.setData(Uri.parse("content://media/external/images/media"));
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, 1000);

	}
	// メニューの生成
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.clear();

		if (WorkSpace.currentView == null && ext != null)
		{
			this.getActionBar().setTitle(R.string.scrapbook);
			this.getActionBar().setDisplayShowTitleEnabled(true);
			getMenuInflater().inflate(R.menu.main_scrap, menu);
		}

		else if (WorkSpace.currentView == null)
		{
			getMenuInflater().inflate(R.menu.main, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(GridFragment.class))
		{
			getMenuInflater().inflate(R.menu.grid_without_rotate, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(StyleFragment.class))
		{
			getMenuInflater().inflate(R.menu.style, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(TextFragment.class))
		{
			getMenuInflater().inflate(R.menu.text, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(StickerFragment.class))
		{
			getMenuInflater().inflate(R.menu.sticker, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(ImageFragment.class))
		{
			getMenuInflater().inflate(R.menu.sticker, menu);
		}
		else if (WorkSpace.currentView.getClass().equals(StyleFragment_ScrapBook.class))
		{
			getMenuInflater().inflate(R.menu.sticker, menu);
		}
		return true;
	}
	// 各メニューのクリック時の処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.action_grid_rotate:
			onButtonRotate(null);
			break;
		case R.id.action_grid_clear:
			onButtonGridClear(null);
			break;
		case R.id.action_help_ok:
			onButtonHelpClose(null);
			break;
		case R.id.action_help:
			onButtonHelp(null);
			break;
		case R.id.action_random:
			if (ext != null)
			{
				if (ext == "")
				{
					onButtonRandom(null);
					linearLayoutMainBottom.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				onButtonRandom(null);
				linearLayoutMainBottom.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.action_save:
			onButtonSave(null);
			break;
		case R.id.action_sticker_ok:
			onButtonStickerOK(null);
			break;
		case R.id.action_style_ok:
			onButtonStyleOK(null);
			break;
		// The text fragment first applies its text through onOkButton; only then does
		// onButtonStyleOK close the tool.
		case R.id.action_text_ok:
			TextFragment fragment = ((TextFragment) WorkSpace.currentView);
			fragment.onOkButton(null);
			onButtonStyleOK(null);
			break;

		// Leaves the editor for the viewer and finishes, so the current collage is not kept on the
		// back stack.
		case R.id.action_view_image:
			startActivity(new Intent(this, VideoViewActivity.class));
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Shared OK button for the open tool; it reads currentView's class right away, so a tool
	 * fragment must be open. Scrapbook-specific tools hide random and clear again after the
	 * generic reset above.
	 */
	public void OnclickMainOk(View view)
	{
		ok.setVisibility(View.GONE);
		pic_done_layout.setVisibility(View.VISIBLE);
		random.setVisibility(View.VISIBLE);
		clear_image.setVisibility(View.VISIBLE);
		if (WorkSpace.currentView.getClass().equals(StyleFragment_ScrapBook.class))
		{
			ok.setVisibility(View.GONE);
			pic_done_layout.setVisibility(View.VISIBLE);
			random.setVisibility(View.GONE);
			clear_image.setVisibility(View.GONE);
			onButtonStyleOK(null);
		}
		else if (WorkSpace.currentView.getClass().equals(TextFragment.class))
		{
			TextFragment fragment = ((TextFragment) WorkSpace.currentView);
			fragment.onOkButton(null);
			onButtonStyleOK(null);
		}

		else if (WorkSpace.currentView.getClass().equals(StickerFragment.class))
		{
			if (ext != null)
			{
				ok.setVisibility(View.GONE);
				pic_done_layout.setVisibility(View.VISIBLE);
				random.setVisibility(View.GONE);
				clear_image.setVisibility(View.GONE);
			}
			onButtonStickerOK(null);
		}
		else if (WorkSpace.currentView.getClass().equals(StyleFragment.class))
		{
			onButtonStyleOK(null);
		}

	}

	public void onPopupCancel(View v)
	{
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * The menu pad's tag holds the cell index set by onRequestPopupMenu; an index outside
	 * imageBitmaps is ignored.
	 */
	public void onPopupChange(View v)
	{
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		int tag = (Integer) (linearLayoutMenuPad.getTag());
		if (tag >= 0 && tag < WorkSpace.imageBitmaps.length)
		{
			this.onRequestImage(tag);
		}
	}

	/**
	 * Opens the crop activity (request 5) on a file for a sticker or a cell. A sticker uses its
	 * tag path, and k stays -1. For a cell, a photos-app URI is saved as a Temp_G PNG first, and a
	 * path containing ".jpg" that exists is used directly. Any other URI is resolved with
	 * DeviceTool.GetImagePath. A ".jpg" path that does not exist falls back to saving the cell
	 * bitmap to Temp/tempeditor.png.
	 */
	public void onPopupCrop(View v)
	{
		linearLayoutMenuPad.setVisibility(View.GONE);
		String image_path;
		String filePath = "";

		int k = -1;
		Bitmap bmp;
		Uri selectedImageUri = null;
		if (v == WorkSpace.currentStickerImageView)
		{
			image_path = v.getTag().toString();

			File stickerFile = new File(image_path);

			if (stickerFile.exists())
			{
				StartImageRemaker1(Uri.fromFile(stickerFile), k);
				return;
			}
		}
		else
		{
			linearLayoutMainBottom.setVisibility(View.VISIBLE);
			int tag = (Integer) (linearLayoutMenuPad.getTag());
			k = tag;
			// imageUris[tag] must be set for the tapped cell; the menu is only offered for cells
			// the grid reports.
			selectedImageUri = WorkSpace.imageUris[tag];

			if (selectedImageUri.toString().contains(
					"com.google.android.apps.photos.content"))
			{
				bmp = getBitmap(selectedImageUri);
				image_path = saveImageForEditor1(100, bmp);
				File file = new File(image_path);
				if (file.exists())
				{
					StartImageRemaker1(Uri.fromFile(file), k);
				}
				return;

			}
			filePath = selectedImageUri.getPath();

			if (selectedImageUri.getPath().contains(".jpg"))
			{
				File f = new File(filePath);
				if (f.exists())
				{
					StartImageRemaker1(Uri.fromFile(f), k);
					return;
				}
			}

		}
		if (!selectedImageUri.getPath().contains(".jpg"))
		{

			filePath = DeviceTool.GetImagePath(selectedImageUri, this);

			File f = new File(filePath);
			if (f.exists())
			{
				StartImageRemaker1(Uri.fromFile(f), k);
			}
		}
		else
		{
			editorBitmap = WorkSpace.imageBitmaps[k];
			imagePath = saveImageForEditor(100, editorBitmap);

			File file = new File(imagePath);
			if (file.exists())
			{
				StartImageRemaker1(Uri.fromFile(file), k);
			}
		}

	}

	/**
	 * Clears one cell's image and its stored URI; out-of-range tags are ignored.
	 */
	public void onPopupDelete(View v)
	{
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.VISIBLE);
		int tag = (Integer) (linearLayoutMenuPad.getTag());
		if (tag >= 0 && tag < WorkSpace.imageBitmaps.length)
		{
			WorkSpace.workLayer.setImageBitmap(null, tag);
			WorkSpace.imageUris[tag] = null;
		}
	}

	/**
	 * If the tapped cell has no image, a toast asks for an image first. After confirmation every
	 * cell, stored bitmap and URI is cleared, those of cells the current layout doesn't show too.
	 */
	public void onPopupDeleteAll(View v)
	{
		int tag = (Integer) (linearLayoutMenuPad.getTag());
		if (tag < 0 || tag >= WorkSpace.imageBitmaps.length)
		{

		}
		else if (WorkSpace.imageUris[tag] == null)
		{
			Toast toast = Toast.makeText(this, getString(R.string.first_insert_image),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{

			new AlertDialog.Builder(this)
					.setTitle(R.string.confirm)
					.setMessage(R.string.are_u_sure_clear)
					.setIcon(R.mipmap.ic_launcher)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}

					)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							int num = WorkSpace.imageUris.length;
							for (int i = 0; i < num; i++)
							{
								WorkSpace.workLayer.setImageBitmap(null, i);
								WorkSpace.imageBitmaps[i] = null;
								WorkSpace.imageUris[i] = null;
							}
						}
					}
							)
					.create().show();
		}
	}

	/**
	 * Same file resolution as onPopupCrop, but it launches the full editor ImageRemake; the result
	 * returns through the resultCode of 9 or more in onActivityResult.
	 */
	public void onPopupEdit(View v)
	{

		linearLayoutMenuPad.setVisibility(View.GONE);
		String image_path;
		String filePath;
		Uri selectedImageUri = null;
		Bitmap bmp;
		int k = -1;
		if (v == WorkSpace.currentStickerImageView)
		{
			image_path = v.getTag().toString();

			File stickerFile = new File(image_path);

			if (stickerFile.exists())
			{
				StartImageRemaker(Uri.fromFile(stickerFile), k);
				return;
			}
		}
		else
		{
			linearLayoutMainBottom.setVisibility(View.VISIBLE);
			int tag = (Integer) (linearLayoutMenuPad.getTag());
			k = tag;
			selectedImageUri = WorkSpace.imageUris[tag];

			if (selectedImageUri.toString().contains(
					"com.google.android.apps.photos.content"))
			{
				bmp = getBitmap(selectedImageUri);
				image_path = saveImageForEditor1(100, bmp);
				File file = new File(image_path);
				if (file.exists())
				{

					StartImageRemaker(Uri.fromFile(file), k);
				}
				return;

			}
			filePath = selectedImageUri.getPath();

			if (selectedImageUri.getPath().contains(".jpg"))
			{
				File f = new File(filePath);
				if (f.exists())
				{
					StartImageRemaker(Uri.fromFile(f), k);
					return;
				}
			}

		}
		if (!selectedImageUri.getPath().contains(".jpg"))
		{

			filePath = DeviceTool.GetImagePath(selectedImageUri, this);

			File f = new File(filePath);
			if (f.exists())
			{
				StartImageRemaker(Uri.fromFile(f), k);
			}
		}
		else
		{
			editorBitmap = WorkSpace.imageBitmaps[k];
			imagePath = saveImageForEditor(100, editorBitmap);

			File file = new File(imagePath);
			if (file.exists())
			{
				StartImageRemaker(Uri.fromFile(file), k);
			}
		}

	}

	/**
	 * Decodes the file at half width and half height through inSampleSize 2 (4000 by 3000 becomes
	 * 2000 by 1500), then rotates it by the EXIF orientation. A missing file returns null.
	 */
	private Bitmap decodeFile(File f)
	{

		Bitmap b = null;

		try
		{
			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			o.inSampleSize = 2;
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = 2;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

			ExifInterface exif = null;
			try
			{
				exif = new ExifInterface(f.getAbsolutePath());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			Matrix matrix = new Matrix();
			switch (orientation)
			{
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
			default:
				break;

			}
			// The rotated copy replaces b; with the identity matrix createBitmap may return the
			// same bitmap.
			b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

		}
		catch (FileNotFoundException e)
		{
		}
		return b;
	}

	/**
	 * Cells accept picked images only in collage mode and only for indices below
	 * WorkSpace.image_Size; the request code carries the cell index as 0x1000 + n, for example
	 * cell 3 gives 0x1003.
	 */
	@Override
	public void onRequestImage(int n)
	{
		if (ext != null || (n >= WorkSpace.image_Size))
		{
			return;
		}

		Intent intent = new Intent();
		intent.setData(Uri.parse("content://media/external/images/media"));
		intent.setAction(Intent.ACTION_PICK);

		startActivityForResult(intent, 0x1000 + n);
	}

	public void reloadAd()
	{
	}

	public void removeAdDirectly()
	{
	}

	public void removeAd()
	{
	}

	@Override
	public void onSelectedSticker(StickerImageView stickerImageView)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/**
	 * Asks the media scanner to index the path; when isDelete is true and the scanner returns a
	 * URI, that media store row is deleted. GetImageImageRemaker uses this to drop entries for
	 * temporary files it has already deleted.
	 */
	private void scanFile(String path, final boolean isDelete)
{
		try
	{
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[]
				{ path }, null, new MediaScannerConnection.OnScanCompletedListener()
				{

					@Override
					public void onScanCompleted(String path, Uri uri)
					{
						if (isDelete)
						{
							if (uri != null)
							{
								getApplicationContext()
										.getContentResolver().delete(
												uri, null, null);
							}
						}

					}
				});
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
	/**
	 * Reads the media store ORIENTATION column for the URI, or -1 when the query returns no row;
	 * the cursor is closed in finally on both paths.
	 */
	public static int getOrientation(Context context, Uri photoUri)
	{
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[]
				{ MediaStore.Images.ImageColumns.ORIENTATION }, null, null,
				null);

		try
	{
		if (cursor.moveToFirst())
		{
			return cursor.getInt(0);
		}
		else
		{
			return -1;
		}
	}
	finally
	{
		cursor.close();
	}
	}

	Bitmap editorBitmap;

	String imagePath = null;

	/**
	 * The container, bottom bar and popup pad are looked up here rather than in onCreate, so
	 * handlers that use them must run after onStart. The popup pad is hidden each time the
	 * activity starts.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		fragment_continer = (FrameLayout) findViewById(R.id.fragment_continer);

		linearLayoutMainBottom = (LinearLayout) this
				.findViewById(R.id.linearLayoutMainBottom);
		linearLayoutMenuPad = (LinearLayout) this.findViewById(R.id.linearLayoutMenuPad);
		linearLayoutMenuPad.setVisibility(View.GONE);
		reloadAd();

	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// The rotate service is stopped only when isAppOnForeground returns false.
		if (!isAppOnForeground())
		{
			isActive = false;
			stopService(new Intent("com.telnevel.service.RotateService").setPackage(getPackageName()));

		}

	}

	/**
	 * Subfolders under IMAGE_SAVE_PATH: Temp holds the single reused tempeditor.png, and Temp_G
	 * holds the uniquely named copies of photos-app images.
	 */
	String DefaultFolderName = "Temp";
	String DefaultFolderName_G = "Temp_G";

	/**
	 * Set in onCreate to external storage plus main_fol; the temp-file writers rely on onCreate
	 * having run first.
	 */
	private static String IMAGE_SAVE_PATH;
	private static Uri IMAGE_URI = null;
	private String imgpathForEditor;

	/**
	 * Opens the URI through the content resolver twice: once to read bounds, then again to decode
	 * the image into decodedBitmap, in full or, for more than IMAGE_MAX_SIZE pixels, at the
	 * power-of-two sample size that brings it within them. scaledBitmap is then derived from
	 * IMAGE_MAX_SIZE and the image height. The value returned is decodedBitmap, rotated by the
	 * media store ORIENTATION column. An IOException while opening is swallowed, and the rotation
	 * still runs on the previous decodedBitmap.
	 */
	public Bitmap getBitmap(Uri imageUri)
	{
		
		try
	{
		inputStream = getContentResolver().openInputStream(
				imageUri);
		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, opts);
		inputStream.close();
		int scale = 1;
		while (opts.outWidth * opts.outHeight / (scale * scale) > IMAGE_MAX_SIZE)
			scale *= 2;
		inputStream = getContentResolver().openInputStream(
				imageUri);
		if (scale <= 1)
		{
			try
			{
				decodedBitmap = BitmapFactory
						.decodeStream(inputStream);
				scaledBitmap = decodedBitmap;
			}
			catch (Exception e)
			{
				decodedBitmap = BitmapFactory.decodeStream(
						inputStream, null, opts);
				e.printStackTrace();
			}

		}
		BitmapFactory.Options o1 = new BitmapFactory.Options();
		o1.inSampleSize = scale;
		if (scale > 1)
			decodedBitmap = scaledBitmap = BitmapFactory.decodeStream(inputStream, null, o1);
		int height = scaledBitmap.getHeight();
		int width = scaledBitmap.getWidth();

		double k = -1.0;
		try
		{
			k = Math.sqrt(IMAGE_MAX_SIZE / height);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap,
				(int) ((k / height) * width), (int) k, true);

		System.gc();
		inputStream.close();
	}
	catch (IOException e1)
	{
	}

	// Increments the field i on every call; onButtonSave and onButtonShare use it as the sticker
	// child index.
	i++;
	// On KitKat and later the file path is resolved with the KITKAT helper, and rotation errors
	// are logged instead of thrown; on older versions the ExifInterface is kept in exifObject.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	{
		try
		{
			ExifInterface exif = new ExifInterface(DeviceTool.getRealImagePathFromURIKITKAT(
					this, imageUri));

			decodedBitmap = DeviceTool.rotateBitmap(decodedBitmap,
					getOrientation(this, imageUri));
			scaledBitmap = decodedBitmap;

		}
		catch (Exception e)
		{
			Log.e("Exif error", "Exif error");
		}
	}

	else
	{
		ExifInterface exif = null;
		try
		{
			exif = new ExifInterface(DeviceTool.getRealImagePathFromURI(
					this, imageUri));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		exifObject = exif;
		decodedBitmap = DeviceTool.rotateBitmap(decodedBitmap,
				getOrientation(this, imageUri));
	}
	return decodedBitmap;
}

	/**
	 * Returns the DATA column path only when the query gives exactly one row. A null URI returns
	 * null, and a null cursor throws IllegalArgumentException.
	 */
	public String getFilePathByContentResolver(Context context, Uri uri)
	{

		String filePath = null;
		if (uri == null)
		{
			return filePath;
		}
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		if (cursor == null)
		{
			throw new IllegalArgumentException("Query on " + uri
					+ " returns null result.");
		}
		try
		{
			if ((cursor.getCount() == 1) && cursor.moveToFirst())
			{
				filePath = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		}
		finally
		{
			cursor.close();
		}
		return filePath;
	}

	/**
	 * Writes the bitmap to the fixed file Temp/tempeditor.png, deleting any earlier copy first, so
	 * each call replaces the previous temp image. PNG is lossless, so Quality does not change the
	 * output. The path is returned even if the write failed.
	 */
	private String saveImageForEditor(int Quality, Bitmap result)
	{

		String imgpathForEditor1 = IMAGE_SAVE_PATH + File.separator
				+ DefaultFolderName + File.separator;
		File tempFile = new File(imgpathForEditor1);
		tempFile.mkdirs();

		imgpathForEditor = imgpathForEditor1 + "tempeditor.png";
		File file1 = new File(imgpathForEditor);
		boolean exists = file1.exists();
		String[] scanPaths = null;

		FileOutputStream fos;
		try
		{
			if (exists)
			{
				file1.delete();
				file1.createNewFile();
			}
			else
			{
				file1.createNewFile();
			}
			fos = new FileOutputStream(file1);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			result.compress(Bitmap.CompressFormat.PNG, Quality, bos);
			bos.flush();
			bos.close();
			scanPaths = new String[]
			{ file1.toString() };
		}
		catch (NullPointerException ne)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (scanPaths != null)
			MediaScannerConnection.scanFile(this, scanPaths, null, new MediaScannerConnection.OnScanCompletedListener()
		{
			@Override
			public void onScanCompleted(String path, Uri uri)
			{
			}
		});

		return imgpathForEditor;
	}

	/**
	 * Writes the bitmap to Temp_G as temp_g followed by System.currentTimeMillis() and .png, so
	 * earlier copies are kept. It also records the path in imgpathForEditor and returns it.
	 */
	private String saveImageForEditor1(int Quality, Bitmap result)
	{

		String imgpathForEditor2 = IMAGE_SAVE_PATH + File.separator
				+ DefaultFolderName_G + File.separator;
		File tempFile1 = new File(imgpathForEditor2);
		tempFile1.mkdirs();

		imgpathForEditor = imgpathForEditor2 + "temp_g" + System.currentTimeMillis() + ".png";
		File file1 = new File(imgpathForEditor);

		if (file1.exists())
		{

		}
		String[] scanPaths = null;
		FileOutputStream fos;
		try
		{
			fos = new FileOutputStream(file1);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			result.compress(Bitmap.CompressFormat.PNG, Quality, bos);
			bos.flush();
			bos.close();
			scanPaths = new String[]
			{ file1.toString() };
		}
		catch (NullPointerException ne)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (scanPaths != null)
			MediaScannerConnection.scanFile(this, scanPaths, null, new MediaScannerConnection.OnScanCompletedListener()
		{
			@Override
			public void onScanCompleted(String path, Uri uri)
			{
			}
		});

		return imgpathForEditor;
	}
	/**
	 * Launches the ImageRemake editor on the file URI with request code 5. It passes the screen
	 * width as picresolution, the tool titles and the cell index (-1 for a sticker).
	 */
	private void StartImageRemaker(Uri imageURI, int image_n)
	{
		Intent intent = new Intent(this, ImageRemake.class);
		intent.setData(imageURI);
		intent.putExtra("picresolution", widthPixel);

		String[] tool_title1 =
		{ "EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS", "RETOUCH",
				"BORDER", "CROP", "ORIENTATION" };

		intent.putExtra("tool_title", tool_title1);
		intent.putExtra("image_n", image_n);

		startActivityForResult(intent, 5);

	}

	/**
	 * Launches the Crop activity with the same extras as the editor and request code 5, posted
	 * with runOnUiThread so it can be called from any thread.
	 */
	private void StartImageRemaker1(final Uri imageURI, final int image_n)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				Intent intent = new Intent(Collage_Activity.this, Crop.class);
				intent.setData(imageURI);
				intent.putExtra("picresolution", widthPixel);
				intent.putExtra("image_n", image_n);

				startActivityForResult(intent, 5);
			}
		});

	}

	/**
	 * Loads the bitmap from the returned URI and deletes the file behind it. It then scans that
	 * path with the delete flag so the media store entry goes too. SDK 18 and below also get a
	 * MEDIA_MOUNTED broadcast. Any exception returns null.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode, int requestCode)
	{
		Bitmap imgBitmap = null;
		try
		{
			Uri selectedImageUri = data.getData();
			imgBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					selectedImageUri);
			File file = new File(selectedImageUri.getPath());
			if (file.exists())
			{
				file.delete();
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				scanFile(selectedImageUri.getPath(), true);
			}

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{

				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				scanFile(selectedImageUri.getPath(), true);
			}
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uris = Uri.fromFile(new File(selectedImageUri
					.getPath()));
			intent.setData(uris);
			this.sendBroadcast(intent);

		}
		catch (Exception ex)
		{
			return null;
		}
		return imgBitmap;
	}

	/**
	 * Shows the cell menu and stores the cell index n in its tag for the popup handlers. The top
	 * margin is clamped to screenHeight - popupH; for example, with a screen height of 1280,
	 * popupH of 200 and pt.y of 1200, the margin becomes 1080.
	 */
	@Override
	public void onRequestPopupMenu(int n, Point pt)
	{
		linearLayoutMenuPad.setVisibility(View.VISIBLE);
		linearLayoutMenuPad.setTag(n);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(Math.min(pt.x, 0), Math.min(pt.y, WorkSpace.screenHeight
				- popupH), 0, 0);

		linearLayoutMenuPad.setLayoutParams(lp);
	}

	/**
	 * Shows the action bar and opens the text tool; currentView is set after the transaction is
	 * committed, so onCreateOptionsMenu then inflates the text menu.
	 */
	public void openTextFragment()
	{
		linearLayoutMenuPad.setVisibility(View.GONE);
		linearLayoutMainBottom.setVisibility(View.INVISIBLE);
		fragment_continer.setVisibility(View.VISIBLE);

		this.getActionBar().show();
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				TextFragment frag = new TextFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_continer, frag).commit();
				WorkSpace.currentView = frag;
				invalidateOptionsMenu();
			}
		});
	}

	private static boolean isActive = false;

}
