/*
 * Runs a one-image photo editor: a background task reads the picture named by the launching
 * intent, scales it to a target size and applies its EXIF rotation, then builds a bottom bar whose
 * buttons open one tool gallery at a time. pic_result holds the committed image; tools preview
 * into the image view, and the apply button folds the preview into pic_result and hands it to
 * mGPUImage, so the next tool starts from it. The GPU galleries share mGPUImage, mFilter and
 * mFilterAdjuster, set by thumbnail taps and tuned by the seek bar. Back drops an uncommitted
 * preview; done, save and share write pic_result to storage and close the screen.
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
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
 * The seek bar callbacks below serve several tools at once and take their meaning from which
 * gallery is visible, so opening a gallery is also what switches the bar's role. The
 * activity-level AnimationListener methods are empty; the animations started here get anonymous
 * listeners where they need one.
 */
public class ImageRemake_GalleryMode extends Activity implements OnClickListener, SeekBar.OnSeekBarChangeListener, AnimationListener {
    DraggableImageView pic_imageview;
    /**
     * Read from the image_n extra. Every recycle call in this class is skipped while it is -1; the
     * done button takes its sticker branch when it is -1 and otherwise returns with result code k
     * + 9, so 0 gives 9.
     */
    int k;
    public float orientation;
    /**
     * Raw ArrayLists of Bitmap, filled by the thumbnail helpers in stringMatching and cast back on
     * read. The setIcon methods index their name arrays (14, 5 and 10 entries for effects,
     * adjustments and special effects) by list size, so a list longer than its names throws
     * ArrayIndexOutOfBoundsException.
     */
    public ArrayList effects_images_small = new ArrayList(14);
    public ArrayList adjustments_images_small = new ArrayList(5);
    public ArrayList specialeffects_images_small = new ArrayList(10);
    public ArrayList retouch_images_small = new ArrayList(4);


    /**
     * Static, so the value is shared by every instance of this activity and outlives it. Opening
     * the effects, adjustments, special effects, retouch, vintage, frames or overlay gallery sets
     * it to -1, and apply commits a vintage, overlay or frame preview only when it holds another
     * value.
     */
    public static int overlayid = -1;
    /**
     * Set in onCreate to a folder under external storage; saveToDir writes into its PHOTO_EDITOR
     * subfolder and saveBitmap into its Temp subfolder.
     */
    private static String IMAGE_SAVE_PATH = "";
    private static String PHOTO_EDITOR = "Photo Editor";

    private AdView adView;

    /**
     * Written by reset from the EXIF tag; the load task keeps its own field of the same name.
     */
    Float Orientation;

    Context context;
    SeekBar seek;
    /**
     * Holds the base image and the current filter. Previews come from
     * getBitmapWithFilterApplied(pic_result), while the commit in getappliedimageGPU renders the
     * base given to setImage, so each commit path calls setImage(pic_result) afterwards to keep
     * the two in step.
     */
    public GPUImage mGPUImage;

    CropImageView pic_cropImageView;


    TextView pic_done_text, txt_editor;
    ImageView pic_done;

    Animation animhidebtn, animsgallerybtn, anim_btnapply, animshowbtndown, animshowbtnup, anim_bottom_show;
    EditActivityHelper mActivityHelper;

    /**
     * The committed image every tool starts from. It is replaced on load, on each apply and on
     * reset; where the code holds the replaced bitmap in tmp it is recycled afterwards, unless k
     * is -1.
     */
    Bitmap pic_result = null;
    Uri imageuri = null;
    /**
     * Filesystem path the load task derives from imageuri; reset reloads from it and refuses with
     * a toast when it is null.
     */
    String Imagepath = null;

    /**
     * True while no tool gallery is open. Back shows the exit dialog only while it is true;
     * opening a tool clears it, and apply, reset and back-from-tool set it again.
     */
    Boolean bool_showexit_dialog = true;

    /**
     * MaxResolution is the target length, in pixels, of the longer image side. It starts as the
     * screen width and may be replaced by the picresolution extra before the image loads.
     */
    int screenwidth, screenheight, MaxResolution;

    public GPUImageFilter mFilter;

    RelativeLayout gallery_layout;

    LinearLayout pic_donelayout, pic_btn_gallery, pic_apply_layout, pic_save_layout, effect_gallery, adjustment_gallery, seek_layout, specialeffects_gallery, retouch_gallery, vintage_gallery, overlay_gallery, frame_gallery, border_gallery, crop_gallery, orientation_gallery;


    /**
     * Path written by saveBitmap and read by the done button; null until the first save.
     */
    String sendimagepath;
    /**
     * Receives the text typed after the text tool returns a color. Empty text is ignored;
     * otherwise mActivityHelper draws it in the color stored by onActivityResult.
     */
    EditActivityHelper.popupTextEditListener addtextListener = new EditActivityHelper.popupTextEditListener() {

        @Override
        public void onOkClick(String text) {
            if (text.length() != 0) {
                mActivityHelper.addTextToBitmap(text, getCurrentTextColor());
            }
        }

        @Override
        public void onCancelClick() {

        }
    };
    TextView pic_txtshare, pic_txtreset;
    private Bitmap mRawBitmap;
    private int mCurrentTextColor;

    /**
     * Read with getInt from the uuu extra and widened to long. When it equals -1000, opening a
     * tool also hides the done button and shows the save button; any other value, including 0 when
     * the extra is absent, leaves them alone.
     */
    long editor_check;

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

    public void setCurrentTextColor(int currentTextColor) {
        mCurrentTextColor = currentTextColor;
    }

    /**
     * imagewidth and imageheight are the target size set by getAspectRatio and consumed by
     * getResizedOriginalBitmap, so for each load the first must run before the second.
     */
    int currentapiVersion, imagewidth, imageheight;

    /**
     * Preview bitmaps for the border and orientation tools. Each is built from pic_result when its
     * gallery opens, shown while the user works, copied into pic_result on apply and dropped on
     * back.
     */
    Bitmap border_bitmap = null, orientation_bitmap = null;
    /**
     * Border width in pixels, kept between uses of the tool. The seek bar stores progress + 2
     * here, so the default 8 matches progress 6.
     */
    int borderwidth = 8;
    int bordercolor = Color.WHITE;
    String[] tool_array = null;
    /**
     * Set to 1000 when the text tool opens; the next apply then takes the image from
     * mActivityHelper and sets it back to 0.
     */
    int text;

    /**
     * Besides building the screen, onCreate ends the activity on devices without OpenGL ES 2.0,
     * which GPUImage needs, and starts the load task. That task's onPreExecute runs before execute
     * returns, so the intent extras and imageuri are already read when the helper receives
     * imageuri below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picremake_gallerymode);

        RelativeLayout adViewContainer =
                (RelativeLayout) findViewById(R.id.adViewContainer);
        //create adView with id and placementId
        adView = new AdView(this,getResources().getString(R.string.fb_code_banner),AdSize.BANNER_320_50);
        //add AdView in AdViewContainer
        adViewContainer.addView(adView);
        //load Ad
        adView.loadAd();

        // reqGlEsVersion keeps the major version in its upper 16 bits and the minor in the lower,
        // so 0x20000 is version 2.0 and 0x30000 also passes. finish only schedules the close; the
        // rest of onCreate still runs.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        if (!supportsEs2) {
            Toast.makeText(getApplicationContext(), getString(R.string.editor_not_supported), Toast.LENGTH_SHORT).show();
            finish();
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenheight = displaymetrics.heightPixels;
        screenwidth = displaymetrics.widthPixels;
        // Default target size; getIntentExtra, run from the load task's onPreExecute, may replace
        // it with the picresolution extra.
        MaxResolution = screenwidth;
        pic_done = (ImageView) findViewById(R.id.pic_done);
        pic_done_text = (TextView) findViewById(R.id.pic_done_txt);
        pic_txtshare = (TextView) findViewById(R.id.pic_txtshare);//shareicon

        pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
        pic_btn_gallery.setVisibility(View.VISIBLE);
        pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);//done icon
        pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);//apply icon
        pic_save_layout = (LinearLayout) findViewById(R.id.pic_save_layout);//saveicon
        gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
        // Every tool gallery, the gallery frame and the action buttons start hidden; onPostExecute
        // shows the frame and fills the tool bar once the image is in.
        gallery_layout.setVisibility(View.GONE);
        pic_donelayout.setVisibility(View.GONE);
        pic_apply_layout.setVisibility(View.GONE);
        pic_save_layout.setVisibility(View.GONE);

        IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.main_fol);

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
        // The crop view stays hidden until the crop tool hands it pic_result; setImageResource(0)
        // clears any drawable it held.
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
        // This activity is the bar's only listener; onProgressChanged and onStopTrackingTouch
        // decide per call whether the bar sets the border width or tunes the GPU filter.
        seek.setOnSeekBarChangeListener(this);

        txt_editor = (TextView) findViewById(R.id.pic_txteditor);//edt
        txt_editor.setText(getString(R.string.edt));
        seek_layout = (LinearLayout) findViewById(R.id.seekbarlayout);
        seek_layout.setVisibility(View.GONE);

        pic_imageview = (DraggableImageView) findViewById(R.id.iv_imagemaker);
        pic_donelayout.setOnClickListener(this);
        pic_apply_layout.setOnClickListener(this);

        mGPUImage = new GPUImage(this);
        currentapiVersion = Build.VERSION.SDK_INT;

        // execute runs onPreExecute on this thread before returning, so imageuri and the launch
        // extras are read from here on, while decoding runs in the background and the tool bar is
        // built later in onPostExecute.
        new LoadImageAsycTask().execute();

        // These animation objects are shared; Animationview and AnimationviewTop replace the
        // listener of animhidebtn and animshowbtnup on every call, so only the latest listener
        // fires when the animation ends.
        animhidebtn = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
        animsgallerybtn = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);
        animshowbtnup = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
        anim_btnapply = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
        animshowbtndown = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);
        anim_bottom_show = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);

        pic_txtreset = (TextView) findViewById(R.id.pic_txtreset);//reset icon

        getActionBar().hide();
        mActivityHelper = new EditActivityHelper(this);//helper for adding text onto the image
        mActivityHelper.displayPreviewImage(imageuri, this);

        // Reset closes the seek bar and any open tool, brings back the tool bar and only asks for
        // confirmation; the reload itself happens in PicMakerDidalog when the user agrees.
        pic_txtreset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                seek_layout.setVisibility(View.GONE);
                pic_btn_gallery.setVisibility(View.VISIBLE);
                effapplied = false;
                checkcropIV();
                PicMakerDidalog(getString(R.string.do_u_want_reset));
                bool_showexit_dialog = true;//back key shows the exit dialog again
            }
        });

        pic_save_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saving is refused with a low-memory dialog when DeviceTool reports free internal
                // storage below 3.00.
                if (DeviceTool.getAvailableInternalMemorySize() < 3.00) {

                    DeviceTool.ShowDialogINternalMenory(ImageRemake_GalleryMode.this);


                } else {
                    // saveToDir writes a JPEG and returns its path, or an empty string if the
                    // folder or file could not be made; the next screen gets only that path in the
                    // uri extra.
                    String path = saveToDir(pic_result, null);
                    if (path.isEmpty()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent save_intent = new Intent(ImageRemake_GalleryMode.this, Activity_Save_All.class);
                    save_intent.putExtra("uri", path);
                    startActivity(save_intent);
                    ImageRemake_GalleryMode.this.finish();
                    // finish only schedules the close, so pic_result can be recycled here after
                    // the intent is built; onDestroy then sees it recycled and skips it. With k
                    // equal to -1 nothing is recycled.
                    if (k != -1) {
                        pic_result.recycle();
                    }
                }
            }
        });

        // Share follows the same steps as save but opens the share screen with the saved path.
        pic_txtshare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                if (DeviceTool.getAvailableInternalMemorySize() < 3.00) {
                    DeviceTool.ShowDialogINternalMenory(ImageRemake_GalleryMode.this);
                } else {
                    String path = saveToDir(pic_result, null);
                    if (path.isEmpty()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent share_intent = new Intent(ImageRemake_GalleryMode.this, Main_Share_Acitivity.class);
                    share_intent.putExtra("uri", path);
                    startActivity(share_intent);
                    ImageRemake_GalleryMode.this.finish();
                    if (k != -1) {
                        pic_result.recycle();
                    }
                }
            }
        });

    }

    /**
     * Loads the image off the main thread behind a non-cancelable progress dialog. Its Orientation
     * field hides the activity field of the same name, so the rotation found here stays with the
     * task.
     */
    public class LoadImageAsycTask extends AsyncTask<Void, Void, Void> {

        Float Orientation;
        ProgressDialog dialog;
        Boolean getimage = false;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(ImageRemake_GalleryMode.this, "", getString(R.string.loading));
            dialog.setCancelable(false);
            // Runs on the main thread before doInBackground, so imageuri is set before the
            // background check reads it.
            ImageRemake_GalleryMode.this.getIntentExtra();//get intent value
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A launch without data ends here with getimage false, which onPostExecute turns into
            // a toast and finish.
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

            // With no imageuri the null branch above has ended the task, so onPostExecute shows
            // the unsupported-media toast.
            Imagepath = getRealPathFromURI(imageuri);
            // Only these six suffixes pass, and the test is case-sensitive: photo.jpeg and
            // photo.JPG are accepted, while photo.JPEG, photo.Png or photo.BMP leave getimage
            // false.
            if (Imagepath != null && (Imagepath.endsWith(".png") || Imagepath.endsWith(".jpg") || Imagepath.endsWith(".jpeg") || Imagepath.endsWith(".bmp") || Imagepath.endsWith(".JPG") || Imagepath.endsWith(".PNG"))) {
                //get EXIF orientation
                Orientation = getImageOrientation(Imagepath);
                //get width height to display on ImageView
                getAspectRatio(Imagepath, MaxResolution);
                //get resized bitmap

                getResizedOriginalBitmap(Imagepath, Orientation);
                // Needs the imagewidth and imageheight that getAspectRatio just computed. A null
                // result, from a file that cannot be opened, reaches onPostExecute as an
                // unsupported-format toast.
                pic_result = getResizedOriginalBitmap(Imagepath, Orientation);
                getimage = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            gallery_layout.setVisibility(View.VISIBLE);

            if (getimage) {

                // A null bitmap, or one of 5 pixels or less on either side, counts as unreadable
                // and closes the editor.
                if (pic_result == null || pic_result.getHeight() <= 5 || pic_result.getWidth() <= 5) {
                    Toast.makeText(getApplicationContext(), getString(R.string.image_format_not_supported), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    pic_imageview.setImageBitmap(pic_result);
                    // The GPU base must hold pic_result before the first filter tap, and
                    // stringMatching builds its thumbnails from pic_result, so both wait until the
                    // bitmap is here.
                    mGPUImage.setImage(pic_result);
                    stringMatching();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.unsupported_media_file), Toast.LENGTH_SHORT).show();
                finish();
            }
            // Dismissed on every path, including both that call finish.
            dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Writes bmp as a quality-100 JPEG named E_ plus a timestamp to the second, so two saves in
     * the same second share one name. The filename argument is replaced before use. The path is
     * returned, or an empty string when the folder cannot be created or the file cannot be opened.
     */
    public String saveToDir(Bitmap bmp, String filename) {
        File file;
        File dir = new File(IMAGE_SAVE_PATH, PHOTO_EDITOR);
        if (dir.exists() || dir.mkdirs()) {
            filename = "E_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            filename = dir.getPath() + File.separator + filename + ".jpg";
            file = new File(filename);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                Log.w("IOException during saving bitmap", e);
                return "";
            }
            if (file.getPath() == null) {
                filename = file.getPath();
            } else {
                // The media scan makes the new file visible to gallery apps; the callback only
                // logs the path and content URI.
                MediaScannerConnection.scanFile(this, new String[]{
                                file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                filename = file.getPath();
            }
        } else {
            return "";
        }
        return filename;
    }

    /**
     * Handles only request 2002, the stamp chooser opened by the text tool. Its result codes are
     * its own: -3 carries a stamp bitmap under data, added to the image view as a draggable
     * overlay; -2 carries a color, after which the text prompt opens. Any failure, such as a null
     * intent after a cancel, is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2002:
                try {
                    if (resultCode == -3) {
                        Bitmap bmp = (Bitmap) data.getExtras().get("data");
                        DraggableBitmap stamp = new DraggableBitmap(bmp);
                        getImageView().addOverlayBitmap(stamp, 1.0f);
                        getImageView().invalidate();
                    } else if (resultCode == -2) {
                        int color = (Integer) data.getExtras()
                                .get("color");
                        setCurrentTextColor(color);
                        mActivityHelper.popupTextEdit(addtextListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Reads the launch parameters. If the intent has no extras, getExtras() returns null and the
     * NullPointerException is caught, leaving k and editor_check at 0 and MaxResolution at the
     * screen width; tool_array is read first and stays null.
     */
    private void getIntentExtra() {

        Intent intent = getIntent();
        imageuri = intent.getData();
        try {
            tool_array = intent.getStringArrayExtra("tool_title");
            k = intent.getExtras().getInt("image_n");
            editor_check = intent.getExtras().getInt("uuu");
            MaxResolution = intent.getIntExtra("picresolution", screenwidth);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fits the file's stored size into a square of side MaxResolutionPic, keeping its ratio. A
     * 4000x3000 file with 1080 gives ratio 1.333, so 1080x810; a 3000x4000 file gives 0.75, so
     * 810x1080; a square file takes the else branch and gets 1080x1080. Only the header is read,
     * and sizes are before any EXIF rotation.
     */
    private void getAspectRatio(String Imagepath, float MaxResolutionPic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Imagepath, options);
        int actualheight = options.outHeight;
        int actualwidth = options.outWidth;
        float actualimgratio = (float) actualwidth / (float) actualheight;
        float diff;
        if (actualimgratio > 1.0f) {
            diff = MaxResolutionPic / actualimgratio;
            imagewidth = (int) MaxResolutionPic;
            imageheight = (int) diff;
        } else {
            diff = MaxResolutionPic * actualimgratio;
            imagewidth = (int) diff;
            imageheight = (int) MaxResolutionPic;
        }

    }

    /**
     * Decodes with a power-of-two sample size, then scales to exactly imagewidth x imageheight and
     * rotates by Orientation in one matrix. A 4000-wide file with imagewidth 1080 halves once to
     * 2000, stops because 1000 is at most 1080, decodes with sample 2 and scales by 1080/2000 =
     * 0.54. Rotating 90 or 270 after scaling swaps the sides, so 1080x810 becomes 810x1080. Only
     * FileNotFoundException is caught; it yields null.
     */
    public Bitmap getResizedOriginalBitmap(String Imagepath, float Orientation) {
        Bitmap resized = null;
        BitmapFactory.Options options;
        int sampleSize = 1;
        FileInputStream in, in2;
        try {
            options = new Options();
            options.inJustDecodeBounds = true;
            in = new FileInputStream(Imagepath);
            BitmapFactory.decodeStream(in, null, options);
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            // halve the sample size until the next halving would drop below the target width
            while (true) {
                // A file at most twice the target width, such as 2000 for 1080, keeps sample size
                // 1 and is only scaled by the matrix.
                if ((width_tmp / 2) <= imagewidth) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                sampleSize *= 2;
            }
            float scaleWidth = ((float) imagewidth) / width_tmp, scaleHeight = ((float) imageheight) / height_tmp;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = sampleSize;
            // inScaled false keeps density scaling out, so the decoded size depends only on
            // inSampleSize.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            in2 = new FileInputStream(Imagepath);
            Bitmap resource_image = BitmapFactory.decodeStream(in2, null, options);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(Orientation);
            resized = Bitmap.createBitmap(resource_image, 0, 0, resource_image.getWidth(), resource_image.getHeight(), matrix,
                    true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return resized;
    }

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // When the query yields no cursor, the URI's own path is used, which for a file URI is the
        // file path.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // The DATA column of the first row; null when there is no row or no such column.
            boolean row = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = row && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            return path;
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees for getResizedOriginalBitmap: rotate 90, 180 and
     * 270 give those angles; normal, absent, flipped or transposed values, and any read error,
     * give 0.
     */
    private float getImageOrientation(String path) {
        float rotateimage = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotateimage = 90;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotateimage = 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
                rotateimage = 270;

        } catch (IOException io) {
            io.printStackTrace();
        }

        return rotateimage;
    }

    /**
     * Fills the tool bar from a fixed list of seven names. Each button and its label get the same
     * small id, 1 to 12, which onClick dispatches on, and each matching branch also fills that
     * tool's gallery once. The effect, adjustment, special effect and retouch branches call the
     * thumbnail helpers on the main thread from pic_result, so this runs only after a successful
     * load.
     */
    private void stringMatching() {
        String[] tools = {"EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS", "RETOUCH", "BORDER", "CROP", "ORIENTATION"};
        for (String tool : tools) {
            // Inflated without a parent, so the layout's root parameters are dropped; the view is
            // added to the bar at the end of the loop.
            View v = getLayoutInflater().inflate(R.layout.pic_btn_layout, null);
            ImageButton btn_img1 = (ImageButton) v.findViewById(R.id.btn_image);
            TextView txt_view1 = (TextView) v.findViewById(R.id.btn_txt);
            btn_img1.setOnClickListener(this);
            txt_view1.setOnClickListener(this);


            // Each name is compared case-insensitively with every branch; as the names differ, at
            // most one branch runs per name.
            if ("CROP".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_crop));
                btn_img1.setImageResource(R.drawable.icon_crop_new);
                btn_img1.setId(2);
                txt_view1.setId(2);
                setIcon_Crop();
            }
            if ("ORIENTATION".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_orientation));
                btn_img1.setImageResource(R.drawable.icon_editorientation_new);
                btn_img1.setId(8);
                txt_view1.setId(8);
                setIcon_orientation();
            }
            if ("EFFECTS".equalsIgnoreCase(tool)) {
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // A 100x100 copy of pic_result, squashed to a square whatever the image ratio, is
                // the source handed to the effects helper.
                Bitmap afterEffect_small = Bitmap.createScaledBitmap(pic_result, 100, 100, true);

                EffectsThumbnail_Effects.createGalleryImageList00(afterEffect_small, mFilter, effects_images_small);
                txt_view1.setText(getString(R.string.edt_effect));
                btn_img1.setImageResource(R.drawable.icon_editeffects_new);
                btn_img1.setId(1);
                txt_view1.setId(1);
                setIcon_Effects();
                // The source copy is recycled once the helper has returned, unless k is -1.
                if (afterEffect_small != null && !afterEffect_small.isRecycled()) {
                    if (k != -1) {
                        afterEffect_small.recycle();
                        System.gc();
                    }
                }
            }
            if ("VINTAGE".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_vintage));
                btn_img1.setImageResource(R.mipmap.ic_launcher);
                btn_img1.setId(3);
                txt_view1.setId(3);
                setIcon_Vintage();
            }
            if ("FRAMES".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_frame));
                btn_img1.setImageResource(R.mipmap.ic_launcher);
                btn_img1.setId(4);
                txt_view1.setId(4);
                setIcon_frame();
            }
            if ("OVERLAY".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_overlay));
                btn_img1.setImageResource(R.mipmap.ic_launcher);
                btn_img1.setId(5);
                txt_view1.setId(5);
                setIcon_Overlay();
            }
            if ("BORDER".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_border));
                btn_img1.setImageResource(R.drawable.icon_editborder_new);
                btn_img1.setId(7);
                txt_view1.setId(7);
                setIcon_border();
            }
            if ("RESET".equalsIgnoreCase(tool)) {
                txt_view1.setText(getString(R.string.edt_reset));
                btn_img1.setImageResource(R.mipmap.ic_launcher);
                btn_img1.setId(6);
                txt_view1.setId(6);
            }
            if ("ADJUSTMENTS".equalsIgnoreCase(tool)) {

                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap afterEffect_small1 = Bitmap.createScaledBitmap(pic_result, 100, 100, true);
                AdjustmentsThumbnails.createGalleryImageList1(afterEffect_small1, mFilter, adjustments_images_small);
                txt_view1.setText(getString(R.string.edt_adjustment));
                btn_img1.setImageResource(R.drawable.icon_editadjust_new);
                btn_img1.setId(9);
                txt_view1.setId(9);
                setIcon_Adjustments();
                if (afterEffect_small1 != null && !afterEffect_small1.isRecycled()) {
                    if (k != -1) {
                        afterEffect_small1.recycle();
                        System.gc();
                    }
                }
            }
            if ("SPECIAL EFFECTS".equalsIgnoreCase(tool)) {

                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                Bitmap afterEffect_small1 = Bitmap.createScaledBitmap(pic_result, 100, 100, true);
                SpecialEffectThumbnail.createGalleryImageList2(afterEffect_small1, mFilter, specialeffects_images_small);
                txt_view1.setText(getString(R.string.edt_special_effects));
                btn_img1.setImageResource(R.drawable.icon_editspecialeffects_new);
                btn_img1.setId(10);
                txt_view1.setId(10);
                setIcon_SpecialEffects();
                if (afterEffect_small1 != null && !afterEffect_small1.isRecycled()) {
                    if (k != -1) {
                        afterEffect_small1.recycle();
                        System.gc();
                    }
                }

            }
            if ("RETOUCH".equalsIgnoreCase(tool)) {

                Bitmap bitmap1 = null;

                // thumbnail size depends on the screen diagonal in inches
                DisplayMetrics dm = new DisplayMetrics();
                // Thumbnail side follows the screen diagonal in inches. A 1080x1920 screen at 420
                // dpi gives 2.571 and 4.571 inches, a diagonal of about 5.24, so 150x150. The
                // ranges share their ends and later checks win, so exactly 5.0 gives 150; a
                // diagonal below 4 or above 10 leaves bitmap1 null.
                this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                int dens = dm.densityDpi;
                double wi = (double) width / (double) dens;
                double hi = (double) height / (double) dens;
                double x = Math.pow(wi, 2);
                double y = Math.pow(hi, 2);
                double screenInches = Math.sqrt(x + y);

                if (screenInches >= 4 && screenInches <= 4.5) {
                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 100, 100, true);
                }

                if (screenInches >= 4.5 && screenInches <= 5) {
                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 110, 110, true);
                }
                if (screenInches >= 5 && screenInches <= 6) {
                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 150, 150, true);
                }

                if (screenInches >= 6 && screenInches <= 7) {
                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 175, 175, true);
                }

                if (screenInches >= 7 && screenInches <= 8) {

                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 200, 200, true);
                }
                if (screenInches >= 8 && screenInches <= 9) {

                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 225, 225, true);
                }

                if (screenInches >= 9 && screenInches <= 10) {

                    bitmap1 = Bitmap.createScaledBitmap(pic_result, 250, 250, true);

                }

                ReTouchThumbnail.createGalleryImageList3(bitmap1, mFilter, retouch_images_small);
                txt_view1.setText(getString(R.string.edt_retouch));
                btn_img1.setImageResource(R.drawable.icon_editretouch_new);
                btn_img1.setId(11);
                txt_view1.setId(11);
                setIcon_Retouch();
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    if (k != -1) {
                        bitmap1.recycle();
                        System.gc();
                    }
                }
            }
            if ("TEXT".equalsIgnoreCase(tool)) {

                txt_view1.setText(getString(R.string.edt_text));
                btn_img1.setImageResource(R.drawable.icon_text_new);
                btn_img1.setId(12);
                txt_view1.setId(12);
            }
            pic_btn_gallery.addView(v);
        }
    }

    /**
     * Adds one button per ratio; its id is its index in title, and the click switches on that id,
     * so the order of title and of the cases must match. custom (0) frees the ratio; the rest fix
     * it, for example 4:3 is id 6 and calls setAspectRatio(4, 3).
     */
    private void setIcon_Crop() {
        String[] title = {"custom", "1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "4:6", "4:5", "5:6", "5:7", "9:16", "16:9"};

        for (int i = 0; i < title.length; i++) {
            View crop_layout = getLayoutInflater().inflate(R.layout.pic_crop_layout, null);
            Button btn_crop = (Button) crop_layout.findViewById(R.id.crop_btn);
            btn_crop.setId(i);
            btn_crop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            btn_crop.setText(title[i]);
            crop_gallery.addView(crop_layout);

            btn_crop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    effapplied = false;
                    switch (btn_crop.getId()) {

                        case 0:
                            pic_cropImageView.setFixedAspectRatio(false);
                            break;

                        case 1:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(1, 1);  // Square
                            break;

                        case 2:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(2, 1);//2:1 Landscape
                            break;
                        case 3:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(1, 2);//1:2 Potrait
                            break;
                        case 4:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(3, 2);//3:2
                            break;
                        case 5:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(2, 3);//2:3
                            break;
                        case 6:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(4, 3);//4:3
                            break;
                        case 7:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(4, 6);//4:6
                            break;
                        case 8:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(4, 5);//4:5
                            break;
                        case 9:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(5, 6);//5:6
                            break;
                        case 10:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(5, 7);//5:7
                            break;
                        case 11:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(9, 16);//9:16
                            break;
                        case 12:
                            pic_cropImageView.setFixedAspectRatio(true);
                            pic_cropImageView.setAspectRatio(16, 9);//16:9
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the orientation controls. Rotations and flips act on orientation_bitmap, the mutable
     * copy made when the gallery opens, so pic_result is untouched until apply copies the result
     * back.
     */
    private void setIcon_orientation() {

        View orientation_layout = getLayoutInflater().inflate(R.layout.pic_orientation_layout, null);
        ImageButton btn_flipx, btn_flipy, btn_rotateleft, btn_rotateright;
        btn_flipx = (ImageButton) orientation_layout.findViewById(R.id.flip_x);
        btn_flipy = (ImageButton) orientation_layout.findViewById(R.id.flip_y);
        btn_rotateleft = (ImageButton) orientation_layout.findViewById(R.id.rotate_left);
        btn_rotateright = (ImageButton) orientation_layout.findViewById(R.id.rotate_right);

        orientation_gallery.addView(orientation_layout);

        btn_rotateleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                effapplied = false;

                // Rotating by -90 turns the preview counterclockwise on screen and swaps its width
                // and height.
                orientation_bitmap = rotateImage(orientation_bitmap, -90);
                pic_imageview.setImageBitmap(orientation_bitmap);
            }
        });

        btn_rotateright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                orientation_bitmap = rotateImage(orientation_bitmap, 90);
                pic_imageview.setImageBitmap(orientation_bitmap);
            }
        });

        btn_flipx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flipx();
            }
        });
        btn_flipy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flipY();
            }
        });
    }

    /**
     * Adds two buttons whose ids are their index: 0 opens the color picker, 1 shows the width bar;
     * BorderFunction switches on that id.
     */
    private void setIcon_border() {
        int[] border_icons = {R.drawable.pic_colorpicker, R.drawable.pic_border_width};
        for (int i = 0; i < border_icons.length; i++) {
            View border_layout = getLayoutInflater().inflate(R.layout.pic_border_layout, null);
            ImageButton border_img = (ImageButton) border_layout.findViewById(R.id.border_img);
            border_img.setId(i);
            border_img.setImageResource(border_icons[i]);
            border_gallery.addView(border_layout);
            border_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    effapplied = false;
                    BorderFunction(border_img.getId());

                }
            });
        }
    }

    /**
     * Adds one thumbnail per entry of effects_images_small, with id equal to its index and labels
     * E1 onward. A tap starts a fresh EffectAsnyTask_effects for that index and marks the preview
     * as worth committing.
     */
    private void setIcon_Effects() {

        String[] effect_names = {"E1", "E2", "E3", "E4", "E5", "E6", "E7", "E8", "E9", "E10", "E11", "E12", "E13", "E14"};


        for (int i = 0; i < effects_images_small.size(); i++) {
            View effect_layout = getLayoutInflater().inflate(R.layout.pic_effect_layout, null);
            ImageView effect_img = (ImageView) effect_layout.findViewById(R.id.image);
            TextView txtview = (TextView) effect_layout.findViewById(R.id.txt_view);
            effect_img.setId(i);
            effect_img.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            Bitmap bitmap = (Bitmap) effects_images_small.get(i);
            txtview.setText(effect_names[i]);
            effect_img.setImageBitmap(bitmap);

            effect_gallery.addView(effect_layout);

            effect_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    effapplied = true;
                    new EffectAsnyTask_effects().execute(effect_img.getId());

                    // Effects 0, 1, 2, 6, 10, 11, 12 and 13 hide the seek bar; 3, 4, 5, 7, 8 and 9
                    // show it for the filter adjuster to tune.
                    if (effect_img.getId() == 0 || effect_img.getId() == 1 || effect_img.getId() == 2 || effect_img.getId() == 6 || effect_img.getId() == 10 || effect_img.getId() == 11 || effect_img.getId() == 12 || effect_img.getId() == 13) {
                        seek_layout.setVisibility(View.GONE);
                    } else {
                        seek.setVisibility(View.VISIBLE);
                        seek_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void setIcon_Overlay() {
    }

    /**
     * Same pattern as the effects gallery, with SE labels and EffectAsnyTask_SpecialEffects; only
     * index 4 hides the seek bar.
     */
    private void setIcon_SpecialEffects() {

        String[] specialeffects_names = {"SE1", "SE2", "SE3", "SE4", "SE5", "SE6", "SE7", "SE8", "SE9", "SE10"};

        for (int i = 0; i < specialeffects_images_small.size(); i++) {
            View specialeffects_layout = getLayoutInflater().inflate(R.layout.pic_specialeffects_layout, null);
            ImageView image_specialeffects = (ImageView) specialeffects_layout.findViewById(R.id.image_specialeffects);
            TextView txt_view_specialeffects = (TextView) specialeffects_layout.findViewById(R.id.txt_view_specialeffects);

            image_specialeffects.setId(i);
            image_specialeffects.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            Bitmap bitmap = (Bitmap) specialeffects_images_small.get(i);
            txt_view_specialeffects.setText(specialeffects_names[i]);
            image_specialeffects.setImageBitmap(bitmap);

            specialeffects_gallery.addView(specialeffects_layout);

            image_specialeffects.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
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

    /**
     * Same pattern with four drawable icons instead of rendered thumbnails; only index 2 shows the
     * seek bar.
     */
    private void setIcon_Retouch() {


        int[] retouch_images = {R.drawable.icon_editeffects_new, R.drawable.text_opacity_high, R.drawable.text_opacity_low, R.drawable.icon_editadjust_new};
        for (int i = 0; i < retouch_images.length; i++) {
            String[] retouch_titmes = {"RT1", "RT2", "RT3", "RT4"};
            View retouch_layout = getLayoutInflater().inflate(R.layout.pic_retouch_layout, null);
            ImageView image_retouch = (ImageView) retouch_layout.findViewById(R.id.image_retouch);
            TextView txt_view_retouch = (TextView) retouch_layout.findViewById(R.id.txt_view_retouch);

            image_retouch.setId(i);
            image_retouch.setImageResource(retouch_images[i]);
            image_retouch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txt_view_retouch.setText(retouch_titmes[i]);
            retouch_gallery.addView(retouch_layout);

            image_retouch.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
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

    private void setIcon_Vintage() {
    }

    /**
     * Same pattern with the five adjustment thumbnails; each of them shows the seek bar, whose
     * maximum of 100 was set when the gallery opened.
     */
    private void setIcon_Adjustments() {

        String[] adjustmentnames = {"Contrast", "Bright", "Hue", "Sharpen", "RGB"};
        for (int i = 0; i < adjustments_images_small.size(); i++) {
            View adjustments_layout = getLayoutInflater().inflate(R.layout.pic_adjustments_layout, null);
            ImageView image_12 = (ImageView) adjustments_layout.findViewById(R.id.image_12);
            TextView txt_view_12 = (TextView) adjustments_layout.findViewById(R.id.txt_view_12);

            image_12.setId(i);
            image_12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            Bitmap bitmap = (Bitmap) adjustments_images_small.get(i);
            txt_view_12.setText(adjustmentnames[i]);
            image_12.setImageBitmap(bitmap);

            adjustment_gallery.addView(adjustments_layout);

            image_12.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    effapplied = true;
                    new EffectAsnyTask_Adjustment().execute(image_12.getId());

                    if (image_12.getId() == 0 || image_12.getId() == 1 || image_12.getId() == 2 || image_12.getId() == 3 || image_12.getId() == 4) {
                        seek.setVisibility(View.VISIBLE);
                        seek_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void setIcon_frame() {
    }

    private void setIcon_text() {
    }


    /**
     * Each Image_ method asks GPUImageFilterTools for the filter numbered by its argument within
     * one family and, in the callback, installs it with switchFilterTo and requests a render. They
     * are called from the tasks' doInBackground; the preview bitmap itself is made later in
     * onPostExecute.
     */
    protected void Image_effect(int effect_no) {
        GPUImageFilterTools.Applyeffects(effect_no, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImage.requestRender();
            }

        });
    }

    /**
     * Effects family, reached from the effects gallery through EffectAsnyTask_effects.
     */
    protected void Image_effect_effects(int effect_no) {
        GPUImageFilterTools.Applyeffects_effects(effect_no, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImage.requestRender();
            }

        });
    }

    /**
     * Adjustments family, reached through EffectAsnyTask_Adjustment.
     */
    protected void Image_adjustments(int adjustments_no) {
        GPUImageFilterTools.Applyadjustments(adjustments_no, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImage.requestRender();
            }

        });


    }

    /**
     * Special effects family, reached through EffectAsnyTask_SpecialEffects.
     */
    protected void Image_SpecialEffects(int specialeffects_no) {
        GPUImageFilterTools.Applyspecialeffects(specialeffects_no, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImage.requestRender();
            }

        });


    }

    /**
     * Retouch family, reached through EffectAsnyTask_Retouch.
     */
    protected void Image_Retouch(int retouch_no) {
        GPUImageFilterTools.Applyretouch(retouch_no, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(filter);
                mGPUImage.requestRender();
            }
        });

    }

    /**
     * Rebuilt on each filter switch; onProgressChanged passes it the raw progress, 0 to 100 in the
     * GPU galleries.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Installs filter in mGPUImage and wraps it for the seek bar. A null filter is taken only
     * while no filter is set: with mFilter null it is stored as is, and with a filter already set
     * a null is ignored and the old filter stays.
     */
    public void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || filter != null) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * p is the border button's id: 0 picks a color, 1 shows the width bar. A second tap on 1 while
     * the bar is visible leaves its position alone.
     */
    private void BorderFunction(int p) {
        switch (p) {
            case 0:
                colorpicker();
                break;
            case 1:
                if (seek_layout.getVisibility() != View.VISIBLE) {
                    seek_layout.setVisibility(View.VISIBLE);
                    seek.setVisibility(View.VISIBLE);
                    // Range 0–50. With borderwidth = progress + 2, the width runs from 2 to 52 px.
                    // setProgress and setMax fire onProgressChanged while the border gallery is
                    // visible, so the bar is first set to the current width.
                    seek.setProgress(borderwidth - 2);
                    seek.setMax(50);
                }
                break;
        }
    }

    /**
     * Opens on the current bordercolor. On OK the new color is stored and the preview rebuilt from
     * pic_result with the current width; any failure shows a toast and keeps the old preview.
     * Cancel changes nothing.
     */
    public void colorpicker() {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bordercolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                bordercolor = color;
                try {
                    border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
                    pic_imageview.setImageBitmap(border_bitmap);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Paints the whole canvas in color, then copies bmp's inner rectangle to the same place, so
     * the border covers the outer width pixels and the size stays that of bmp. A 1000x800 image
     * with width 8 keeps the area from (8,8) to (992,792) inside an 8-pixel frame.
     */
    protected Bitmap get_boders(Bitmap bmp, int width, int color) {

        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        Rect rect = new Rect(width, width, bmp.getWidth() - width, bmp.getHeight() - width);
        paint.setAntiAlias(true);
        canvas.drawColor(color);

        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    /**
     * Rotates about the origin and lets createBitmap move the result back into view; 90 or -90
     * swaps width and height, so 1080x810 becomes 810x1080.
     */
    public Bitmap rotateImage(Bitmap originalBitmap, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors the preview left to right behind an animation that runs on the Firstimage view and
     * is built around the image view; the bitmap is mirrored when the animation starts and shown
     * when it ends.
     */
    private void flipx() {
        final View CurrImage = findViewById(R.id.Firstimage);
        final View nextImage = findViewById(R.id.iv_imagemaker);
        FlipAnimationX flipAnimationX = new FlipAnimationX(nextImage, nextImage);
        CurrImage.startAnimation(flipAnimationX);
        flipAnimationX.setAnimationListener(new AnimationListener() {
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

    /**
     * Top-to-bottom counterpart of flipx, using FlipAnimationY and flipImage type 1.
     */
    private void flipY() {
        final View CurrImage = findViewById(R.id.Firstimage);
        final View nextImage = findViewById(R.id.iv_imagemaker);
        FlipAnimationY flipAnimationY = new FlipAnimationY(nextImage, nextImage);
        CurrImage.startAnimation(flipAnimationY);
        flipAnimationY.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                pic_imageview.setImageBitmap(orientation_bitmap);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                orientation_bitmap = flipImage(orientation_bitmap, 1);
            }
        });
    }

    /**
     * Type 1 mirrors top to bottom (y scaled by -1), type 2 left to right (x scaled by -1), and
     * any other type returns null. The size does not change.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * While the border gallery is visible the bar only stores the width, progress 6 giving 8 px,
     * and the redraw waits for onStopTrackingTouch. Otherwise each change tunes the current filter
     * and asks GPUImage to render; the image view itself is refreshed when the drag stops.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (border_gallery.getVisibility() == View.VISIBLE) {
            borderwidth = progress + 2;
        } else {
            if (mFilterAdjuster != null) {
                mFilterAdjuster.adjust(progress);
            }
            mGPUImage.requestRender();
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Releasing the bar rebuilds the border preview from pic_result with the stored width and
     * color or, in a GPU gallery, renders pic_result through the current filter into the image
     * view. A NullPointerException shows pic_result; an out-of-memory error or other exception
     * leaves the view as it was.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (border_gallery.getVisibility() == View.VISIBLE) {
            Bitmap tmp = border_bitmap;
            border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }
            pic_imageview.setImageBitmap(border_bitmap);
        } else if (effect_gallery.getVisibility() == View.VISIBLE || adjustment_gallery.getVisibility() == View.VISIBLE || specialeffects_gallery.getVisibility() == View.VISIBLE || retouch_gallery.getVisibility() == View.VISIBLE) {
            try {
                pic_imageview.setImageBitmap(mGPUImage.getBitmapWithFilterApplied(pic_result));
            } catch (OutOfMemoryError e) {

            } catch (NullPointerException e) {
                pic_imageview.setImageBitmap(pic_result);
            } catch (Exception e) {

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any tool gallery open means back closes that tool and restores pic_result, dropping
        // uncommitted changes. With no tool open, it asks whether to leave. Back skips the base
        // call, whose tracking would close the activity on the key's release despite the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (crop_gallery.getVisibility() == View.VISIBLE || effect_gallery.getVisibility() == View.VISIBLE || vintage_gallery.getVisibility() == View.VISIBLE || overlay_gallery.getVisibility() == View.VISIBLE || frame_gallery.getVisibility() == View.VISIBLE || border_gallery.getVisibility() == View.VISIBLE || orientation_gallery.getVisibility() == View.VISIBLE || adjustment_gallery.getVisibility() == View.VISIBLE || specialeffects_gallery.getVisibility() == View.VISIBLE || retouch_gallery.getVisibility() == View.VISIBLE) {
                // The literal shows at once; AnimationviewTop below replaces it with the
                // edt_editor string when its animation ends.
                txt_editor.setText("EDITOR");
                bool_showexit_dialog = true;
                pic_btn_gallery.setVisibility(View.VISIBLE);
                pic_btn_gallery.startAnimation(anim_bottom_show);

                // Swaps the apply button back for save; id 12 picks the editor title.
                AnimationviewTop(pic_save_layout, pic_apply_layout, 12);

                // The view and the GPU base both go back to pic_result, so a filter preview that
                // was not applied is dropped.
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
                    // The preview field is cleared whatever k is, while the bitmap itself is
                    // recycled only when k is not -1; the border preview below is handled the same
                    // way.
                    if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
                        if (k != -1) {
                            orientation_bitmap.recycle();
                        }
                        orientation_bitmap = null;
                        System.gc();
                    }
                }
                if (border_gallery.getVisibility() == View.VISIBLE) {
                    seek_layout.setVisibility(View.GONE);
                    border_gallery.setVisibility(View.GONE);
                    if (border_bitmap != null && !border_bitmap.isRecycled()) {
                        if (k != -1) {
                            border_bitmap.recycle();
                        }
                        border_bitmap = null;
                        System.gc();
                    }
                }
            } else {
                // Returning true consumes back while the exit dialog is up; leaving then goes
                // through the dialog's own finish.
                if (bool_showexit_dialog) {
                    ExitDidalog(getString(R.string.pic_exit_txt));
                    mGPUImage.setImage(pic_result);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Hides hideanimview with animhidebtn, then at its end makes it GONE and slides in
     * showanimview with animsgallerybtn. Setting VISIBLE at the start keeps the view drawn while
     * it animates out.
     */
    public void Animationview(final View hideanimview, final View showanimview) {
        hideanimview.startAnimation(animhidebtn);
        animhidebtn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                hideanimview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideanimview.setVisibility(View.GONE);
                showanimview.startAnimation(animsgallerybtn);
                showanimview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Animates hideanimview and the title up, then at the end hides it, shows showanimview and
     * animates both down while setting the title from Btnid. Btnid uses the tool ids from
     * stringMatching (1 effects, 2 crop, 7 border, 8 orientation and so on); 12 gives the editor
     * title and any other value edt.
     */
    public void AnimationviewTop(final View showanimview, final View hideanimview, final int Btnid) {
        hideanimview.startAnimation(animshowbtnup);
        txt_editor.startAnimation(animshowbtnup);
        animshowbtnup.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
                }
            }
        });
    }

    /**
     * Leave sets RESULT_CANCELED with an empty intent and finishes; keep only closes the dialog.
     */
    public void ExitDidalog(String str) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.confirm);
        alertDialogBuilder.setMessage(str);
        alertDialogBuilder.setNegativeButton(R.string.leave_edt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.keep_edt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }


    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    /**
     * The five EffectAsnyTask classes differ only in which Image_ method they call. doInBackground
     * installs the filter; onPostExecute, on the main thread, renders pic_result through it into
     * the view. A NullPointerException or out-of-memory error shows pic_result and resets the GPU
     * base to it; other exceptions leave the view unchanged.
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

            Bitmap tmp = eff;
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

            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Runs the effects family for the effects gallery.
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

            Bitmap tmp = eff;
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

            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Runs the adjustments family for the adjustment gallery.
     */
    public class EffectAsnyTask_Adjustment extends AsyncTask<Integer, Void, Void> {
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

            Bitmap tmp = eff;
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

            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Runs the special effects family for its gallery.
     */
    public class EffectAsnyTask_SpecialEffects extends AsyncTask<Integer, Void, Void> {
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

            Bitmap tmp = eff;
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

            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Runs the retouch family for the retouch gallery.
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

            Bitmap tmp = eff;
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

            if (tmp != null && !tmp.isRecycled()) {
                if (k != -1) {
                    tmp.recycle();
                    System.gc();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Hides the crop view, bringing back the image view, and all ten tool galleries. It leaves the
     * seek bar, the previews and pic_result alone.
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
     * Commits the GPU filter into pic_result and gives GPUImage the new base, so the next filter
     * applies on top of it. If the render fails, pic_result stays as it was and is kept.
     */
    private void getappliedimageGPU() {
        // Kept so the old base can be recycled once the commit has replaced it.
        Bitmap tmp = pic_result;
        try {
            // Without an argument this renders the image last given to setImage, which is
            // pic_result from the last load, reset or commit.
            pic_result = mGPUImage.getBitmapWithFilterApplied();
        } catch (OutOfMemoryError | Exception e) {

        }
        pic_imageview.setImageBitmap(pic_result);
        mGPUImage.setImage(pic_result);
        // The tmp != pic_result check stops the recycle when the render failed and pic_result is
        // still the old bitmap.
        if (tmp != null && tmp != pic_result && !tmp.isRecycled()) {
            if (k != -1) {
                tmp.recycle();
                System.gc();
            }
        }
    }

    /**
     * Set true by a thumbnail tap in the effects, adjustments, special effects or retouch gallery.
     * Apply commits a GPU render only while it is true, so opening a gallery and applying without
     * a tap keeps pic_result as it is. Opening most galleries, reset, crop, border and rotate-left
     * taps, and done clear it.
     */
    Boolean effapplied = false;

    /**
     * Confirmation dialog for reset. Yes reloads the image from Imagepath through the same
     * orientation, size and decode steps as the load task, replacing pic_result and the GPU base;
     * a null Imagepath only shows a toast and leaves the dialog open. No just closes it.
     */
    public void PicMakerDidalog(String str) {
        final Dialog picmaker_dialog = new Dialog(ImageRemake_GalleryMode.this);
        picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
        TextView maintext_reset = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
        maintext_reset.setText(str);
        TextView yes_txt = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
        TextView no_txt = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);
        yes_txt.setText(getString(R.string.reset_edt));
        no_txt.setText(getString(R.string.continue_edt));
        yes_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap tmp = pic_result;
                if (Imagepath != null) {
                    picmaker_dialog.dismiss();
                    mGPUImage.deleteImage();
                    // The steps run in the load task's order, since the decode reads the
                    // imagewidth and imageheight that getAspectRatio sets.
                    Orientation = getImageOrientation(Imagepath);
                    getAspectRatio(Imagepath, MaxResolution);
                    pic_result = getResizedOriginalBitmap(Imagepath, Orientation);
                    mGPUImage.setImage(pic_result);
                    pic_imageview.setImageBitmap(pic_result);
                    Toast.makeText(getApplicationContext(), "Your original image is back !!!", Toast.LENGTH_SHORT).show();
                    // The old pic_result is recycled only after the view and the GPU base hold the
                    // new one.
                    if (tmp != null && !tmp.isRecycled()) {
                        if (k != -1) {
                            tmp.recycle();
                            System.gc();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.invalid_image_path), Toast.LENGTH_SHORT).show();
                }
            }
        });
        no_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picmaker_dialog.dismiss();
            }
        });


        picmaker_dialog.show();
    }

    /**
     * Dispatches on view id: 1 to 12 are the tool-bar buttons and labels from stringMatching, the
     * two R.id cases are apply and done. Opening a tool hides the others, clears the back-exit
     * flag and in most cases effapplied, slides the tool bar out and the gallery in, and swaps the
     * save button for apply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2:// CROP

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
                // Crop edits in the separate crop view, which is handed pic_result; the image view
                // stays hidden until apply or back.
                pic_imageview.setVisibility(View.GONE);
                pic_cropImageView.setImageBitmap(pic_result);
                pic_cropImageView.setVisibility(View.VISIBLE);
                Animationview(pic_btn_gallery, crop_gallery);
                // With editor_check -1000 the done button is also hidden; the animation hides save
                // again when it ends.
                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 2);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);

                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 2);
                }
                break;

            case 8:// ORIENTATION

                effapplied = false;
                checkcropIV();
                // A mutable copy, so rotations and flips leave pic_result untouched until apply.
                orientation_bitmap = pic_result.copy(Config.ARGB_8888, true);
                bool_showexit_dialog = false;
                Animationview(pic_btn_gallery, orientation_gallery);
                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 8);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);

                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 8);
                }
                break;

            case 1:// EFFECTS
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
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 1);
                }
                // The GPU galleries use a 0-100 bar; the border tool sets its own 0-50 range.
                seek.setMax(100);
                break;

            case 9:// Adjustments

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
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 9);
                }
                seek.setMax(100);
                break;

            case 10:// SpecialEffects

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
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 10);
                }
                seek.setMax(100);
                break;

            case 11:// Retouch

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
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 11);
                }
                seek.setMax(100);
                break;

            case 3:// vintage
                checkcropIV();
                overlayid = -1;
                bool_showexit_dialog = false;
                Animationview(pic_btn_gallery, vintage_gallery);

                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 3);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);

                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 3);
                }
                break;

            case 4:// frames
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
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 4);
                }
                break;

            case 5:// overlay
                checkcropIV();
                overlayid = -1;
                bool_showexit_dialog = false;
                Animationview(pic_btn_gallery, overlay_gallery);
                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 5);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);

                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 5);
                }
                break;

            case 7:// Borders
                effapplied = false;
                checkcropIV();
                bool_showexit_dialog = false;
                Animationview(pic_btn_gallery, border_gallery);
                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 7);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);
                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 7);
                }
                // The border preview is built at once from pic_result with the last width and
                // color, so opening the tool already shows a frame.
                Bitmap tmp = border_bitmap;
                border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
                pic_imageview.setImageBitmap(border_bitmap);
                if (tmp != null && !tmp.isRecycled()) {
                    if (k != -1) {
                        tmp.recycle();
                        System.gc();
                    }
                }
                break;

            case 6:// reset
                effapplied = false;
                checkcropIV();
                PicMakerDidalog(getString(R.string.do_u_want_reset));
                bool_showexit_dialog = true;
                break;
            case 12:// text
                effapplied = false;
                checkcropIV();
                // The stamp chooser answers in onActivityResult under request 2002; text = 1000
                // makes the next apply take the text-composed bitmap from mActivityHelper.
                Intent picktextintent = new Intent(this, StampChooseActivity.class);
                startActivityForResult(picktextintent, 2002);
                if (editor_check == -1000) {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 12);
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);

                } else {
                    AnimationviewTop(pic_apply_layout, pic_save_layout, 12);
                }
                text = 1000;
                break;

            // Apply commits whichever gallery is visible, then returns to the tool bar. Crop,
            // border and orientation copy their preview into pic_result; the GPU galleries commit
            // only when effapplied is set; the text flag commits the helper's bitmap. Each commit
            // also points the image view and the GPU base at the new pic_result.
            case R.id.pic_apply_layout://apply icon
                pic_txtshare.setVisibility(View.VISIBLE);

                if (crop_gallery.getVisibility() == View.VISIBLE) {
                    // The crop is copied into a mutable ARGB_8888 bitmap before the crop result is
                    // recycled.
                    Bitmap cropped = pic_cropImageView.getCroppedImage();
                    pic_result = cropped.copy(Config.ARGB_8888, true);
                    crop_gallery.setVisibility(View.GONE);
                    pic_cropImageView.setVisibility(View.GONE);
                    pic_cropImageView.setImageResource(0);
                    pic_imageview.setVisibility(View.VISIBLE);
                    pic_imageview.setImageBitmap(pic_result);
                    mGPUImage.setImage(pic_result);
                    if (cropped != null && !cropped.isRecycled()) {
                        if (k != -1) {
                            cropped.recycle();
                            System.gc();
                        }
                    }
                }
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
                    // border_bitmap stays set when k is -1, since the field is cleared inside the
                    // recycle branch.
                    pic_result = border_bitmap.copy(Config.ARGB_8888, true);
                    pic_imageview.setImageBitmap(pic_result);
                    mGPUImage.setImage(pic_result);
                    if (border_bitmap != null && !border_bitmap.isRecycled()) {
                        if (k != -1) {
                            border_bitmap.recycle();
                            border_bitmap = null;
                            System.gc();
                        }
                    }
                }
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
                    // The copy keeps the preview's own config; orientation_bitmap, like the border
                    // preview, is cleared only inside the recycle branch.
                    pic_result = orientation_bitmap.copy(orientation_bitmap.getConfig(), true);
                    pic_imageview.setImageBitmap(pic_result);
                    mGPUImage.setImage(pic_result);
                    if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
                        if (k != -1) {
                            orientation_bitmap.recycle();
                            orientation_bitmap = null;
                            System.gc();
                        }
                    }
                }
                // saveCurrentBitmap supplies the image with text drawn on; text is reset so a
                // later apply does not take it again.
                if (text == 1000) {

                    pic_result = mActivityHelper.saveCurrentBitmap();
                    pic_imageview.setImageBitmap(pic_result);
                    mGPUImage.setImage(pic_result);
                    text = 0;
                }
                // Both branches return to the tool bar and re-enable the exit dialog; with
                // editor_check -1000 the done button also stays hidden.
                if (editor_check == -1000) {
                    pic_donelayout.setVisibility(View.GONE);
                    pic_save_layout.setVisibility(View.VISIBLE);
                    AnimationviewTop(pic_save_layout, pic_apply_layout, 12);
                    pic_btn_gallery.startAnimation(anim_bottom_show);
                    pic_btn_gallery.setVisibility(View.VISIBLE);
                    bool_showexit_dialog = true;
                } else {
                    AnimationviewTop(pic_save_layout, pic_apply_layout, 12);
                    pic_btn_gallery.startAnimation(anim_bottom_show);
                    pic_btn_gallery.setVisibility(View.VISIBLE);
                    bool_showexit_dialog = true;
                }
                break;

            // Done writes pic_result as PNG under Temp with a random UUID name, which also sets
            // sendimagepath. With k -1 the image goes onto WorkSpace.layerStickers as a
            // StickerImageView tagged with that path; otherwise the file URI is returned with
            // result code k + 9, and if the file does not exist the screen stays open.
            case R.id.pic_done_layout://done icon
                effapplied = false;
                String name = UUID.randomUUID().toString();
                saveBitmap(name, 100, pic_result);

                if (k == -1) {
                    StickerImageView image = new StickerImageView(this, 100, pic_result);
                    image.setTag(sendimagepath);
                    WorkSpace.layerStickers.addView(image);
                    finish();
                } else {
                    File file = new File(sendimagepath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Intent returnFromEditIntent = new Intent();
                        returnFromEditIntent.setData(uri);
                        setResult(k + 9, returnFromEditIntent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Destroys the ad view, then recycles the overlay bitmap held by GPUImageFilterTools,
     * pic_result, both previews and the effect thumbnails when k is not -1, clearing the four
     * bitmap fields either way, and finally cancels the animations and detaches the view tree.
     */
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
        effapplied = false;

        // overlayBmp is a static field of GPUImageFilterTools, so clearing it here affects every
        // user of that class.
        if (GPUImageFilterTools.overlayBmp != null && !GPUImageFilterTools.overlayBmp.isRecycled()) {
            if (k != -1) {
                GPUImageFilterTools.overlayBmp.recycle();
            }
            GPUImageFilterTools.overlayBmp = null;
            System.gc();
        }

        if (pic_result != null && !pic_result.isRecycled()) {
            if (k != -1) {
                pic_result.recycle();
            }
            pic_result = null;
            System.gc();
        }

        if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
            if (k != -1) {
                orientation_bitmap.recycle();
            }
            orientation_bitmap = null;
            System.gc();
        }
        if (border_bitmap != null && !border_bitmap.isRecycled()) {
            if (k != -1) {
                border_bitmap.recycle();
            }
            border_bitmap = null;
            System.gc();
        }

        for (int i = 0; i < effects_images_small.size(); i++) {
            Bitmap b = (Bitmap) effects_images_small.get(i);
            if (b != null && !b.isRecycled()) {
                if (k != -1) {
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
        unbindDrawables(findViewById(R.id.mainlayout));
    }

    /**
     * Walks the tree depth first, clearing each background's callback and removing a group's
     * children after they have been visited; an exception is printed and ends the walk at that
     * view, while its parent goes on with the next child.
     */
    private void unbindDrawables(View view) {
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

    /**
     * Writes bitmap as PNG to IMAGE_SAVE_PATH/Temp/name.jpg and records that path in sendimagepath
     * before writing, so the path is set even if the write fails. PNG is lossless and compress
     * ignores quality for it. A null bitmap is caught as a NullPointerException and skips the
     * media scan. It returns true in every case.
     */
    public boolean saveBitmap(String name, int quality, Bitmap bitmap) {

        String directory = IMAGE_SAVE_PATH + "/Temp";
        File dir = new File(directory);
        dir.mkdirs();// create the output dir
        sendimagepath = directory + File.separator + name + ".jpg";

        File dest = new File(sendimagepath);
        String[] savedfile = null;

        FileOutputStream outfile = null;

        try {
            // A file already at that path is deleted and created again before the stream opens.
            if (dest.exists()) {
                dest.delete();
                dest.createNewFile();
            } else {
                dest.createNewFile();
            }
            outfile = new FileOutputStream(dest);
            BufferedOutputStream bos = new BufferedOutputStream(outfile);
            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            bitmap.compress(CompressFormat.PNG, quality, bos);
            bos.flush();
            bos.close();
            savedfile = new String[]{dest.toString()};
        } catch (NullPointerException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        // let the media scanner know a new file was added, once it was written
        if (savedfile != null)
            MediaScannerConnection.scanFile(ImageRemake_GalleryMode.this, savedfile, null,

                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        return true;
    }
}
