/*
 * Runs a film-strip collage screen whose slots img1 to img9 are filled from the gallery picker,
 * can be passed through ImageRemake, and are saved together as one JPEG. Tapping a slot records
 * its number in tag, and onActivityResult then decodes the picked or edited picture and stores it
 * in that slot's ImageView, bitmapN field and checkImgN flag. The j and red counters are shared by
 * the add, remove and initializeView methods and decide how many of slots 4 to 9 are shown. Saving
 * needs every shown slot filled; it draws the strip into a bitmap, writes it to external storage
 * and shows Save_All_Fragment, which onBackPressed removes.
 */
package com.telnevel.photocollage.filmstrip;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telnevel.editor.ImageRemake;
import com.telnevel.editor.SandboxView;
import com.telnevel.photocollage.R;
import com.telnevel.util.DeviceTool;
import com.vallanex.photocollage.Collage_Activity;
import com.vallanex.photocollage.Main_Load;
import com.vallanex.photocollage.Save_All_Fragment;
import com.vallanex.photocollage.WorkSpace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Film_Strip_Home_Activity extends FragmentActivity {

	/**
	 * layout is the LinearLayout that holds the nine slots, and its size sets the saved picture's
	 * size. options is the edit/change/cancel popup shown for a filled slot.
	 */
	LinearLayout layout, options;
	/**
	 * Number of the slot tapped last, read from the tag that initializeView sets on each slot.
	 * onActivityResult places a picked image only into this slot and then sets it to -1, and
	 * onPopupEdit uses it to choose which bitmap goes to the editor.
	 */
	int tag;
	ScrollView scroll;
	RelativeLayout relativeLayout1;
	RelativeLayout grid_layout, imageButtonStyleBottomBg, style;
	ImageView view_image;
	LayoutInflater inflater;
	/**
	 * bitmap is the working image of the current pick or edit. bitmap1 to bitmap9 keep the image
	 * placed in each slot so that onPopupEdit can hand it to the editor.
	 */
	Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6,
			bitmap7, bitmap8, bitmap9;
	Collage_Activity activity;
	ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9;
	/**
	 * checkImgN stays 0 while slot N is empty and becomes N once a picked image is placed there,
	 * so slot 1 holds 1, slot 2 holds 2 and so on. OnclickAddImages compares each flag against its
	 * own N, while the save check only asks for non-zero.
	 */
	int checkImg1, checkImg2, checkImg3, checkImg4, checkImg5, checkImg6,
			checkImg7, checkImg8, checkImg9;
	Menu MyMenu;
	LinearLayout orientation;
	ImageView bg_rotaion;
	TextView orient_txt;
	FrameLayout frameLayout;
	LinearLayout linearLayout1;
	HorizontalScrollView scroll1;
	/**
	 * Banner view created in onCreate and released in onDestroy.
	 */
	private AdView adView;
	@Override
	protected void onDestroy() {
		// adView is built in onCreate, and the banner is released before the activity's own
		// teardown runs.
		adView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_strip);
		// Root folder on external storage, named by the main_fol string. saveImageForEditor puts
		// its Temp folder under it, while saveToDir builds the same root again by itself.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + getString(R.string.main_fol);
		// Binds the views and sets slot tags 1 to 9. With j at 1 and red at 1 it changes no
		// visibility, so the starting set of shown slots comes from the film_strip layout.
		initializeView();
		this.getActionBar().hide();
		// Screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// widthPixel is later sent to the editor as its picresolution extra.
		heightPixel = displaymetrics.heightPixels;
		widthPixel = displaymetrics.widthPixels;
		


		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
	
		// Facebook Audience Network banner of 320 by 50 whose placement id comes from the
		// fb_code_banner string; it is added to adViewContainer before it loads.
		adView = new AdView(this, getResources().getString(R.string.fb_code_banner), AdSize.BANNER_320_50);
		adViewContainer.addView(adView);
		adView.loadAd();

	}

	/**
	 * j is 1 plus the number of extra frames shown (1 to 7). k tracks the orientation (0 at start,
	 * then -1 or 10). red is the frame number that a removal asks initializeView to hide (1 means
	 * none).
	 */
	int j = 1, k = 0, red = 1;

	// Change orientation of Collage 
	public void onPopupChangeOrientation(View v) {
		// k is 0 at start, so the first tap takes the else branch and switches to the horizontal
		// strip. Each later tap flips k between -1 and 10 and so toggles the layout.
		if (k == -1) {

			// Vertical strip: slots stack top to bottom, each 400 wide by 300 high in pixels. All
			// nine are resized, hidden ones too, so a frame shown later already matches.
			layout.setOrientation(LinearLayout.VERTICAL);

			img1.getLayoutParams().height = 300;
			img1.getLayoutParams().width = 400;
			img2.getLayoutParams().height = 300;
			img2.getLayoutParams().width = 400;
			img3.getLayoutParams().height = 300;
			img3.getLayoutParams().width = 400;
			img4.getLayoutParams().height = 300;
			img4.getLayoutParams().width = 400;
			img5.getLayoutParams().height = 300;
			img5.getLayoutParams().width = 400;
			img6.getLayoutParams().height = 300;
			img6.getLayoutParams().width = 400;
			img7.getLayoutParams().height = 300;
			img7.getLayoutParams().width = 400;
			img8.getLayoutParams().height = 300;
			img8.getLayoutParams().width = 400;
			img9.getLayoutParams().height = 300;
			img9.getLayoutParams().width = 400;

			bg_rotaion.setBackgroundResource(R.drawable.icon_wideflim_new);
			orient_txt.setText(R.string.orientation_wide);
			k = 10;

		} else {

			// Horizontal strip: slots sit side by side, each 275 wide by 400 high in pixels.
			layout.setOrientation(LinearLayout.HORIZONTAL);
			img1.getLayoutParams().height = 400;
			img1.getLayoutParams().width = 275;
			img2.getLayoutParams().height = 400;
			img2.getLayoutParams().width = 275;
			img3.getLayoutParams().height = 400;
			img3.getLayoutParams().width = 275;
			img4.getLayoutParams().height = 400;
			img4.getLayoutParams().width = 275;
			img5.getLayoutParams().height = 400;
			img5.getLayoutParams().width = 275;
			img6.getLayoutParams().height = 400;
			img6.getLayoutParams().width = 275;
			img7.getLayoutParams().height = 400;
			img7.getLayoutParams().width = 275;
			img8.getLayoutParams().height = 400;
			img8.getLayoutParams().width = 275;
			img9.getLayoutParams().height = 400;
			img9.getLayoutParams().width = 275;

			bg_rotaion.setBackgroundResource(R.drawable.icon_flimhigh_new);
			orient_txt.setText(R.string.orientation_high);
			k = -1;
		}
	}
	
	//Save Collage Image
	public void onPopupSaveImage(View v) {
		// Asks for confirmation first; the checks and the save run only when Save is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.confirm).setIcon(R.mipmap.ic_launcher);

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.setPositiveButton(R.string.save,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The storage figure is divided by 1024 twice and must reach 3.0. Below
						// that, DeviceTool's low-memory dialog is shown instead of saving.
						double avail_mem = DeviceTool.remainingLocalStorage();
						double mem_kb = avail_mem / 1024;
						double mem_mb = mem_kb / 1024;
						if (mem_mb >= 3.0) {
							// The first three slots must all be filled. Then slots 4 to 9 are
							// checked in order: a shown but empty slot stops with an add_image
							// message, and the first hidden slot ends the checks and saves.
							// Example: with j at 3, img4 and img5 are shown and img6 is hidden, so
							// slots 4 and 5 must be filled and the save starts at the img6 check.
							if (checkImg1 != 0 && checkImg2 != 0
									&& checkImg3 != 0) {
								if (img4.getVisibility() == View.VISIBLE) {
									if (checkImg4 == 0) {
										Toast toast = Toast
												.makeText(
														Film_Strip_Home_Activity.this,
														getString(R.string.add_image),
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									} else {
										if (img5.getVisibility() == View.VISIBLE) {
											if (checkImg5 == 0) {
												Toast toast = Toast
														.makeText(
																Film_Strip_Home_Activity.this,
																getString(R.string.add_image),
																Toast.LENGTH_SHORT);
												toast.setGravity(
														Gravity.CENTER, 0, 0);
												toast.show();
											} else {
												if (img6.getVisibility() == View.VISIBLE) {
													if (checkImg6 == 0) {
														Toast toast = Toast
																.makeText(
																		Film_Strip_Home_Activity.this,
																		getString(R.string.add_image),
																		Toast.LENGTH_SHORT);
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													} else {
														if (img7.getVisibility() == View.VISIBLE) {
															if (checkImg7 == 0) {
																Toast toast = Toast
																		.makeText(
																				Film_Strip_Home_Activity.this,
																				getString(R.string.add_image),
																				Toast.LENGTH_SHORT);
																toast.setGravity(
																		Gravity.CENTER,
																		0, 0);
																toast.show();
															} else {
																if (img8.getVisibility() == View.VISIBLE) {
																	if (checkImg8 == 0) {
																		Toast toast = Toast
																				.makeText(
																						Film_Strip_Home_Activity.this,
																						getString(R.string.add_image),
																						Toast.LENGTH_SHORT);
																		toast.setGravity(
																				Gravity.CENTER,
																				0,
																				0);
																		toast.show();
																	} else {
																		if (img9.getVisibility() == View.VISIBLE) {
																			if (checkImg9 == 0) {
																				Toast toast = Toast
																						.makeText(
																								Film_Strip_Home_Activity.this,
																								getString(R.string.add_image),
																								Toast.LENGTH_SHORT);
																				toast.setGravity(
																						Gravity.CENTER,
																						0,
																						0);
																				toast.show();
																			} else {
																				SaveFilmImages();
																			}
																		} else {
																			SaveFilmImages();
																		}
																	}
																} else {
																	SaveFilmImages();
																}
															}

														} else {
															SaveFilmImages();
														}
													}
												} else {
													SaveFilmImages();
												}

											}
										} else {
											SaveFilmImages();
										}
									}
								} else {
									SaveFilmImages();
								}
							} else {
								Toast toast = Toast
										.makeText(
												Film_Strip_Home_Activity.this,
												getString(R.string.add_image),
												Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						} else {
							DeviceTool.ShowDialogINternalMenory(Film_Strip_Home_Activity.this);
						}

					}
				});
		builder.show();
	}

	//Remove Frame From Collage
	public void onPopupRemoveImage(View v) {

		// j counts frames added beyond the first three (1 = none added) and red drives which frame
		// initializeView hides. With none added, no frame can be removed.
		if (j == 1) {
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.cant_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			j = 1;
		} else {

			if (j == 1 && red == 2) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 1 && red == 3) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 1 && red == 4) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 1 && red == 5) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 1 && red == 6) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 1 && red == 7) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 7 && red == 7) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 6 && red == 6) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 5 && red == 5) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 4 && red == 4) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 4 && red == 4) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 3 && red == 3) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			if (j == 2 && red == 2) {
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.cant_remove), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				j = 1;
			}
			// The last frame added goes: red j makes initializeView hide img(j+2), and j counts it off.
			red = j--;
			// Example: j at 3 (img4 and img5 shown) gives red 3 and j 2, so this call hides img5
			// and shows the fram_remove message.
			initializeView();
		}
	}

	// Add frame to collage
	public void onPopupAddImage(View v) {
		// j at 7 means img4 to img9 are all shown, which is the nine-slot limit.
		if (j == 7) {
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.dont_addmore_frames), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// red goes back to 1 so that initializeView takes its reveal branch. j going from 1 to
			// 2 shows img4, and from 6 to 7 shows img9.
			j++;
			red = 1;
			initializeView();
		}
	}

	public void OnclickAddImages(View v) {
		
		try {
			// Tags are Integers set in initializeView. If the tapped view has none, the exception
			// is logged and tag keeps the previous slot number.
			tag = (Integer) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
			
			// A filled slot opens the edit/change/cancel menu; an empty slot opens the picker at
			// once; each slot's own checkImgN tells which.
			if (checkImg1 == 1 && tag == 1) {
				options.setVisibility(View.VISIBLE);
			} else if (checkImg1 == 0 && tag == 1) {

				options.setVisibility(View.GONE);
				// Request code 1 is what onActivityResult treats as a gallery pick, and the result
				// lands in the slot held by tag.
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;
			}
			if (checkImg2 == 2 && tag == 2) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg2 == 0 && tag == 2) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg3 == 3 && tag == 3) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg3 == 0 && tag == 3) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg4 == 4 && tag == 4) {
				options.setVisibility(View.VISIBLE);

			} else if (checkImg4 == 0 && tag == 4) {

				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);

			}

			if (checkImg5 == 5 && tag == 5) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg5 == 0 && tag == 5) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg6 == 6 && tag == 6) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg6 == 0 && tag == 6) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg7 == 7 && tag == 7) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg7 == 0 && tag == 7) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg8 == 8 && tag == 8) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg8 == 0 && tag == 8) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

			if (checkImg9 == 9 && tag == 9) {

				options.setVisibility(View.VISIBLE);

			}

			else if (checkImg9 == 0 && tag == 9) {
				options.setVisibility(View.GONE);
				Intent pickIntent = new Intent();
				pickIntent
						.setData(Uri.parse("content://media/external/images/media"));
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(pickIntent, 1);
				return;

			}

		

	}


	/**
	 * Path of the temporary PNG written for the editor, set again on each saveImageForEditor call.
	 */
	private String imgpathForEditor;

	// edit particular image
	public void onPopupEdit(View v) {
		options.setVisibility(View.GONE);
		// The options popup only appears for a filled slot, so the bitmapN chosen here is the
		// image shown in the tapped slot.
		if (tag == 1) {
			bitmap = bitmap1;
		}
		if (tag == 2) {
			bitmap = bitmap2;
		}
		if (tag == 3) {
			bitmap = bitmap3;
		}
		if (tag == 4) {
			bitmap = bitmap4;
		}
		if (tag == 5) {
			bitmap = bitmap5;
		}
		if (tag == 6) {
			bitmap = bitmap6;
		}
		if (tag == 7) {
			bitmap = bitmap7;
		}
		if (tag == 8) {
			bitmap = bitmap8;
		}
		if (tag == 9) {
			bitmap = bitmap9;
		}

		// The editor starts only if the temp file is present after the write.
		imagePath = saveImageForEditor(100, bitmap);
		File file = new File(imagePath);
		if (file.exists()) {
			// The slot number travels to the editor as image_n and comes back inside the result
			// code.
			StartImageRemaker(Uri.fromFile(file), tag);
		}
	}

	// Cancel PopUp Menu 
	public void onPopupCancel(View v) {
		options.setVisibility(View.GONE);
	}

	// change particular image
	public void onPopupChange(View v) {
		// tag still holds the slot whose popup was open, so the new pick replaces that slot's
		// image in onActivityResult.
		options.setVisibility(View.GONE);
		Intent pickIntent = new Intent();
		pickIntent
				.setData(Uri.parse("content://media/external/images/media"));
		pickIntent.setAction(Intent.ACTION_PICK);
		startActivityForResult(pickIntent, 1);
	}

	private void StartImageRemaker(Uri imageToEdit, int i) {

		// Names of the editor's tools, passed as the tool_title extra.
		String[] EDITOR_TOOLS_LIST = new String[] { "EFFECTS", "ADJUSTMENTS",
				"SPECIAL EFFECTS", "RETOUCH", "BORDER", "CROP", "ORIENTATION" };
		Intent intent = new Intent(this, ImageRemake.class);
		intent.setData(imageToEdit);
		intent.putExtra("picresolution", widthPixel);
		intent.putExtra("tool_title", EDITOR_TOOLS_LIST);
		intent.putExtra("image_n",i);
		// Request code 5 marks an editor result in onActivityResult.
		startActivityForResult(intent, 5);

	}

	private String saveImageForEditor(int quality, Bitmap image) {

		// The file always has the same name under IMAGE_SAVE_PATH/Temp, so each edit overwrites
		// the previous temp image.
		String folder_path = IMAGE_SAVE_PATH + File.separator + DefaultFolderName
				+ File.separator;
		new File(folder_path).mkdirs();

		imgpathForEditor = folder_path + "tempeditor.png";
		File tempImgFile = new File(imgpathForEditor);
		try {
			if (tempImgFile.exists()) {
				tempImgFile.delete();
				tempImgFile.createNewFile();
			} else {
				tempImgFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(tempImgFile);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);

			// PNG is lossless, so the quality value does not change the output. A null image
			// throws NullPointerException here, which is caught and ignored, and the path is
			// returned either way.
			image.compress(Bitmap.CompressFormat.PNG, quality, bos);

			bos.flush();
			bos.close();
			scanImages(tempImgFile.toString());
		} catch (NullPointerException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgpathForEditor;
	}

	private void scanImages(String path) {
		String[] file = new String[] { path };
		// The completion listener does nothing; the call only starts the scan so the media store
		// knows the temp file.
		MediaScannerConnection.scanFile(this, file, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});

	}

	/**
	 * Screen size in pixels, filled in onCreate.
	 */
	private int widthPixel, heightPixel;
	String imagePath = null;
	/**
	 * Static bitmaps used by getBitmap: sourceBitmap is the decode it returns, and scaledBitmap is
	 * a sized copy.
	 */
	public static Bitmap sourceBitmap,sourceBitmap2;
	public static Bitmap scaledBitmap;
	InputStream inputStream;
	Object exifHolder;
	/**
	 * Pixel budget that getBitmap divides by the image height to size scaledBitmap.
	 */
	public int IMAGE_MAX_SIZE = 921600;
	/**
	 * DefaultFolderName names the temp folder for editor input; IMAGE_SAVE_PATH is filled in
	 * onCreate.
	 */
	String DefaultFolderName = "Temp", IMAGE_SAVE_PATH = "";



	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The editor returns the slot number plus 9 as result code
		if (resultCode >= 9) {
			// Example: result code 12 gives slot 3, so the edited bitmap replaces img3 and
			// bitmap3.
			int i = resultCode - 9;
			data.getData();

			if (requestCode == 5) {

				// Reads the edited image from the returned URI and deletes that file. A null
				// result leaves the slot's ImageView without an image.
				bitmap = GetImageImageRemaker(data, resultCode,requestCode);
				new SandboxView(this.getApplicationContext(), bitmap);

			
				if (i == 1) {
					this.img1.setImageBitmap(bitmap);
					this.bitmap1 = null;
					this.bitmap1 = bitmap;

				}
				if (i == 2) {
					this.img2.setImageBitmap(bitmap);
					this.bitmap2 = null;
					this.bitmap2 = bitmap;

				}
				if (i == 3) {

					this.bitmap3 = null;
					this.img3.setImageBitmap(bitmap);
					this.bitmap3 = bitmap;

				}

				if (i == 4) {
					this.bitmap4 = null;

					this.img4.setImageBitmap(bitmap);
					this.bitmap4 = bitmap;

				}
				if (i == 5) {
					this.bitmap5 = null;
					this.img5.setImageBitmap(bitmap);
					this.bitmap5 = bitmap;

				}
				if (i == 6) {
					this.bitmap6 = null;
					this.img6.setImageBitmap(bitmap);
					this.bitmap6 = bitmap;

				}
				if (i == 7) {
					this.bitmap7 = null;

					this.img7.setImageBitmap(bitmap);
					this.bitmap7 = bitmap;

				}
				if (i == 8) {
					this.bitmap8 = null;
					this.img8.setImageBitmap(bitmap);
					this.bitmap8 = bitmap;

				}
				if (i == 9) {
					this.bitmap9 = null;
					this.img9.setImageBitmap(bitmap);
					this.bitmap9 = bitmap;

				}

			}

		}
		// Request code 1 is a gallery pick started by OnclickAddImages or onPopupChange. A
		// cancelled pick brings null data and changes nothing.
		switch (requestCode) {
		case 1:
			if (requestCode == 1) {

				if (data != null && data.getData() != null) {
					Uri contentURI = data.getData();

					Cursor cursor1 = null;

					// Google Photos content URIs are decoded from a stream by getBitmap. Other
					// URIs are turned into a file path through the media store's DATA column.
					if (contentURI.toString().contains(
							"com.google.android.apps.photos.content"))

						bitmap = getBitmap(contentURI);
					else {

						if (contentURI != null) {
							String[] proj = { MediaStore.Images.Media.DATA };
							cursor1 = getContentResolver().query(
									contentURI, proj, null, null, null);
							String imgPath = null;

							// Keeps the last row's path; with no row or no path it is "", which the
							// length check below reports as an invalid image.
							while (cursor1.moveToNext()) {
								imgPath = cursor1.getString(0);

							}
							if (imgPath == null)
								imgPath = "";

							BitmapFactory.Options options = new BitmapFactory.Options();
							// Paths containing Camera or 100ANDRO are decoded at one eighth of
							// each side, so a 4000 by 3000 photo becomes 500 by 375. Any other
							// path is decoded at full size.
							options.inSampleSize = 8;
							if (imgPath.contains("Camera")
									|| imgPath.contains("100ANDRO")) {
								bitmap = BitmapFactory.decodeFile(imgPath,
										options);

							} else
								bitmap = BitmapFactory.decodeFile(imgPath);

							// A zero-length file, or one that decodes to no picture, counts as
							// unreadable, and only a message is shown; bitmap still holds whatever
							// decodeFile returned and is placed in the slot below if not null.
							double fileLength = new File(imgPath).length();
							if (fileLength == 0.0 || bitmap == null) {
								Toast toast = Toast.makeText(
										Film_Strip_Home_Activity.this,
										getString(R.string.invalid_img),
										Toast.LENGTH_LONG);

								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {

								ExifInterface exif = null;
								try {
									exif = new ExifInterface(imgPath);
								} catch (IOException e) {
									e.printStackTrace();
								}

								// The EXIF orientation tag picks the rotation. ORIENTATION_NORMAL
								// and any unlisted value leave the matrix as identity, so the copy
								// below is unrotated.
								int imageOrientation = exif.getAttributeInt(
										ExifInterface.TAG_ORIENTATION,
										ExifInterface.ORIENTATION_NORMAL);
								Matrix matrix = new Matrix();
								switch (imageOrientation) {
								case ExifInterface.ORIENTATION_ROTATE_180:
									matrix.setRotate(180);
									break;
								case ExifInterface.ORIENTATION_ROTATE_270:
									matrix.setRotate(270);
									break;
								case ExifInterface.ORIENTATION_ROTATE_90:
									matrix.setRotate(90);
									break;
								case -90:
									matrix.setRotate(-90);
									break;
								}
								// Copies the decoded bitmap through the matrix; filter true
								// smooths the rotated pixels.
								bitmap = Bitmap.createBitmap(bitmap, 0, 0,
										bitmap.getWidth(), bitmap.getHeight(),
										matrix, true);
							}
						}

						// Closes the cursor from the media-store query; the Google Photos branch
						// never opens one.
						cursor1.close();
					}

					// The slot is chosen by tag. Setting tag to -1 means a later result without a
					// new tap places nothing, and checkImgN set to N marks the slot filled for
					// OnclickAddImages and the save check.
					if (bitmap != null) {

						if (tag == 1) {
							img1.setImageBitmap(bitmap);
							tag = -1;
							bitmap1 = bitmap;
							checkImg1 = 1;
						}
						if (tag == 2) {
							img2.setImageBitmap(bitmap);
							tag = -1;
							bitmap2 = bitmap;
							checkImg2 = 2;
						}
						if (tag == 3) {
							img3.setImageBitmap(bitmap);
							tag = -1;
							bitmap3 = bitmap;
							checkImg3 = 3;
						}
						if (tag == 4) {
							img4.setImageBitmap(bitmap);
							tag = -1;
							bitmap4 = bitmap;
							checkImg4 = 4;
						}
						if (tag == 5) {
							img5.setImageBitmap(bitmap);
							tag = -1;
							bitmap5 = bitmap;
							checkImg5 = 5;

						}
						if (tag == 6) {
							img6.setImageBitmap(bitmap);
							tag = -1;
							bitmap6 = bitmap;
							checkImg6 = 6;

						}
						if (tag == 7) {
							img7.setImageBitmap(bitmap);
							tag = -1;
							checkImg7 = 7;
							bitmap7 = bitmap;
						}

						if (tag == 8) {
							img8.setImageBitmap(bitmap);

							tag = -1;
							bitmap8 = bitmap;
							checkImg8 = 8;
						}

						if (tag == 9) {
							img9.setImageBitmap(bitmap);

							tag = -1;
							checkImg9 = 9;
							bitmap9 = bitmap;
						}

					}

				}
			}

			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	/**
	 * Draws the whole strip into a bitmap through scroll1, the strip's own scroll container, in
	 * both orientations (drawn inside scroll, scroll1 is cut at the screen's width), saves it as
	 * JPEG, then shows Save_All_Fragment over the editing area.
	 */
	private void SaveFilmImages() {

		// The bitmap takes layout's current height and width, so the saved picture follows
		// whichever orientation is active.
		Bitmap stripBitmap = getBitmapFromView(scroll1, layout.getHeight(),
				layout.getWidth());
		// A null file name makes saveToDir use a timestamped name. On failure it returns an empty
		// path, which is still handed to Save_All_Fragment.
		String savedPath = saveToDir(stripBitmap, null);
		// Shows the fragment container and hides the editing area; onBackPressed reverses both.
		frameLayout.setVisibility(View.VISIBLE);
		linearLayout1.setVisibility(View.GONE);
		Save_All_Fragment save = new Save_All_Fragment(savedPath);
		// If a fragment is already registered in WorkSpace.currentView, only the reference is
		// swapped and no transaction is made. Otherwise the save fragment replaces the content of
		// fragment_continer and pending transactions run at once.
		if (WorkSpace.currentView != null) {
			WorkSpace.currentView = save;

		} else {

			WorkSpace.currentView = save;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_continer, save).commit();
			getSupportFragmentManager().beginTransaction().addToBackStack(null);
			getSupportFragmentManager().executePendingTransactions();
			invalidateOptionsMenu();

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}


	public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
		// ARGB_8888 takes four bytes per pixel, so a 1200 by 400 strip needs about 1.9 MB. A zero
		// width or height, as before layout has measured the view, makes createBitmap throw.
		Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// The view's background, or white when it has none, is painted first so that areas the
		// view leaves transparent do not come out black in the JPEG.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		// Paints the view and its children in their current state onto the canvas.
		view.draw(canvas);
		return returnedBitmap;
	}

	public String saveToDir(Bitmap bm, String fileName) {

		
		// The output folder is the film_strip_name subfolder inside the main_fol folder on
		// external storage.
		String saveFolder = Environment.getExternalStorageDirectory().toString()
				+ "/" + getString(R.string.main_fol)
				+ "/" + getString(R.string.film_strip_name);
		File mediaStorageDir = new File(saveFolder);
	
		String imgPath = "";
		// If the folder is missing and cannot be created, nothing is written and the empty path is
		// returned.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
		

	    } else {
			// Names look like F_yyyyMMdd_HHmmss.jpg, so two saves in the same second write to the
			// same file.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			File mediaFile;
			if (fileName == null) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "F_" + timeStamp + ".jpg");
			} else {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ fileName + ".jpg");
			}

			try {
				FileOutputStream fos = new FileOutputStream(mediaFile);
				// JPEG at quality 100. JPEG keeps no alpha, which is why getBitmapFromView fills
				// the background first.
				bm.compress(CompressFormat.JPEG, 100, fos);

			} catch (IOException e) {
				// A file that cannot be opened ends the save with an empty path.
				Log.w("IOException during saving bitmap", e);
				return "";
			}
			
			if (mediaFile.getPath()!=null) {
				// The scan makes the saved picture visible to the gallery; its listener only logs
				// the path and URI.
				MediaScannerConnection.scanFile(this,
						new String[] { mediaFile.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								Log.i("ExternalStorage", "Scanned " + path
										+ ":");
								Log.i("ExternalStorage", "-> uri=" + uri);
							}
						});
				imgPath = mediaFile.getPath();
			} else {
				imgPath = mediaFile.getPath();
			}
		}
		return imgPath;
	}

	/**
	 * Called from onCreate and after each add or remove. It finds every view again and sets tags 1
	 * to 9, which OnclickAddImages reads as slot numbers.
	 */
	private void initializeView() {

		scroll = (ScrollView) findViewById(R.id.scroll);
		frameLayout = (FrameLayout) findViewById(R.id.fragment_continer);
		scroll1 = (HorizontalScrollView) findViewById(R.id.scroll1);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

		layout = (LinearLayout) findViewById(R.id.layout);
		options = (LinearLayout) findViewById(R.id.options);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
		img7 = (ImageView) findViewById(R.id.img7);
		img8 = (ImageView) findViewById(R.id.img8);
		img9 = (ImageView) findViewById(R.id.img9);
		orientation = (LinearLayout) findViewById(R.id.orientation);

		bg_rotaion = (ImageView) findViewById(R.id.bg_rotaion);
		orient_txt = (TextView) findViewById(R.id.orient_txt);
		img1.setTag(1);
		img2.setTag(2);
		img3.setTag(3);
		img4.setTag(4);
		img5.setTag(5);
		img6.setTag(6);
		img7.setTag(7);
		img8.setTag(8);
		img9.setTag(9);
		// red 2 to 7 hides slot red+2 (red 2 hides img4, red 7 hides img9) and shows fram_remove.
		// Only one slot changes per call; slots hidden earlier stay hidden because visibility
		// stays on the views.
		if (red == 2) {
			img4.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (red == 3) {
			img5.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (red == 4) {
			img6.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (red == 5) {
			img7.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (red == 6) {
			img8.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (red == 7) {
			img9.setVisibility(View.GONE);
			Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
					getString(R.string.fram_remove), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {

			// With red at 1, slot j+2 is shown: j 2 shows img4, up to j 7 showing img9. Earlier
			// slots are already visible from previous calls, and j at 1 changes nothing.
			if (j == 2) {
				img4.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 3) {
				img5.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 4) {
				img6.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 5) {
				img7.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 6) {
				img8.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (j == 7) {
				img9.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(Film_Strip_Home_Activity.this,
						getString(R.string.addmore_frames), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

	/**
	 * Loads the edited image through the media store, then removes the editor's output file and
	 * asks the media scanner to drop it. Any exception, from loading or from cleanup, makes the
	 * result null.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode, int requestCode) {
		 Bitmap bm = null;
	        try {
	        	
	        	Uri imageUri=data.getData();
	        	// The bitmap must be decoded before the file is deleted below.
	        	bm = MediaStore.Images.Media.getBitmap(
						getContentResolver(), imageUri);

		File f = new File(imageUri.getPath());

		if (f.exists()) {

			f.delete();
		}
				
				// Above Android 4.3 a single scan of the deleted path is requested, and the scan
				// callback deletes the media-store row it reports.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

					scanFile(imageUri.getPath(), true);

				}

				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {

					// On 4.3 and older, a media-mounted broadcast for the whole external storage
					// is also sent before the same scan.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,	Uri.parse("file://" + Environment.getExternalStorageDirectory())));

					scanFile(imageUri.getPath(), true);
				}


				// A scan-file broadcast for the deleted path follows on every version.
				Intent intent = new Intent(

						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(imageUri.getPath()
						.toString())));

				sendBroadcast(intent);

			} catch (Exception e) {
				bm = null;
			}
			return bm;
		}

	/**
	 * When the scan completes with a URI and isDeleteFile is true, the media-store row for that
	 * URI is deleted. Exceptions while starting the scan are only logged.
	 */
	private void scanFile(String filePath, final boolean isDeleteFile) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { filePath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							if (isDeleteFile && uri != null) {
								getApplicationContext().getContentResolver()
										.delete(uri, null, null);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Decodes the image behind a content URI, used for Google Photos picks, and rotates it by the
	 * media-store orientation. It returns sourceBitmap, the full-size decode after rotation.
	 * scaledBitmap holds a sized copy, which the rotated image replaces on Android 4.4 and later.
	 */
	public Bitmap getBitmap(Uri uri) {

		int scale = 0;

		try {

			InputStream inputStream1 = getContentResolver().openInputStream(
					uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass only reads the size into options; no pixels are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream1, null, options);
			inputStream1.close();

			scale = 1;

			inputStream = getContentResolver().openInputStream(uri);

			// scale was just set to 1, so this branch runs on every call and decodes the stream at
			// full size into sourceBitmap.
			if (scale <= 1) {
				sourceBitmap = BitmapFactory.decodeStream(inputStream);
				scaledBitmap = sourceBitmap;
			}
			--scale;

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = 5;
			BitmapFactory.decodeStream(inputStream, null, options2);

			int imgHeight = scaledBitmap.getHeight();
			int imgWidth = scaledBitmap.getWidth();
			double y_new = -1;
			try {
				// IMAGE_MAX_SIZE / imgHeight is integer division, done before the square root.
				// Example: height 900 and width 1200 give 921600 / 900 = 1024, y_new 32 and x_new
				// 32 / 900 * 1200 = 42.67, so scaledBitmap becomes 42 by 32.
				y_new = Math.sqrt(IMAGE_MAX_SIZE / imgHeight);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			double x_new = (y_new / imgHeight) * imgWidth;
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
					(int) x_new, (int) y_new, true);
			System.gc();
			inputStream.close();
		} catch (IOException e) {

		}
		scale++;
		

		// On Android 4.4 and later the path comes from the KitKat helper, and creating the
		// ExifInterface fails if that path cannot be read. Any failure here logs Exif error and
		// leaves sourceBitmap unrotated.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			try {
				ExifInterface exifInterface = new ExifInterface(
						DeviceTool.getRealImagePathFromURIKITKAT(
								Film_Strip_Home_Activity.this, uri));

				scaledBitmap = DeviceTool.rotateBitmap(sourceBitmap,
						this.getOrientation(

								Film_Strip_Home_Activity.this, uri));
				sourceBitmap = scaledBitmap;
			} catch (Exception ex) {

				Log.e("Exif error", "Exif error");
			}

		} else {
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(
						DeviceTool.getRealImagePathFromURI(
								Film_Strip_Home_Activity.this, uri));
			} catch (IOException e) {
				e.printStackTrace();
			}

			exifHolder = exifInterface;

			// On older versions the rotation runs even when the EXIF read fails, and the
			// ExifInterface is kept in exifHolder.
			sourceBitmap = DeviceTool.rotateBitmap(sourceBitmap,
					this.getOrientation(Film_Strip_Home_Activity.this, uri));

		}

		return sourceBitmap;

	}

	/**
	 * Reads the ORIENTATION column, in degrees, from the first row for the URI, or returns -1 when
	 * the query has no row. The cursor is closed in finally on both paths.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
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
	@Override
	public void onBackPressed() {
		// A save fragment is showing. Remove it, clear WorkSpace.currentView so that
		// SaveFilmImages adds a fresh one next time, pop the back stack, run pending transactions,
		// then bring back the editing area.
		if (WorkSpace.currentView != null) {
			getSupportFragmentManager().beginTransaction().remove(WorkSpace.currentView).commit();
			WorkSpace.currentView = null;
			getSupportFragmentManager().popBackStack();
			getSupportFragmentManager().executePendingTransactions();
			frameLayout.removeAllViews();
			frameLayout.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.VISIBLE);
			invalidateOptionsMenu();

			
		} else {
			// Otherwise open Main_Load with the backpress extra and finish this activity so it is
			// not kept on the stack.
			Intent intent=new Intent(this,Main_Load.class);
			intent.putExtra("backpress", "Backpress");
			startActivity(intent);
			finish();
		}
	}
}
