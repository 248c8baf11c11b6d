/*
 * Lists the device's image folders in a grid, lets the user open a folder to see its images, and
 * can take a camera photo that is turned upright, saved as a PNG and handed to the ImageRemake
 * editor. Each onStart queries the media store on a worker thread, groups the rows into
 * galleryModels and passes a folder adapter back through handler, which installs it on the UI
 * thread. The mode field records whether folders or one folder's files are shown, and back press
 * or cancel returns from files to folders. A banner loads at creation, and a ten-second
 * CountDownTimer started in onCreate triggers an interstitial that is shown as soon as it loads.
 */
package com.telnevel.photo.photoeditornew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.banner.Banner;
import com.telnevel.editor.ImageRemake;
import com.telnevel.photocollage.R;
import com.vallanex.photocollage.Tabs_HomeActivity;
import com.vallanex.photocollage.WorkSpace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoEditorMainActivitiy extends Activity implements InterstitialAdListener {


    /**
     * Sub-directory of external storage where the camera is told to write its capture; see
     * getOutputMediaFile.
     */
    private static String IMAGE_DIRECTORY_NAME = "";
    /**
     * Set in onCreate to the external storage root plus the main_fol string; saveImageForEditor
     * writes under it, so it must be set before a capture result is handled.
     */
    private static String IMAGE_SAVE_PATH;
    public static final int MEDIA_TYPE_IMAGE = 1;
    String imagePath = null;


    public static int imageFrom = 0;
    /**
     * Filled from fileUri when a camera capture returns; being static, it outlives this activity
     * instance.
     */
    public static String selectedImagePath;
    protected static Uri outputFileUri = null;


    /**
     * Target of the pending camera capture, set in onMenuCameraClick and read back in
     * onActivityResult; the saved state keeps it when the activity is recreated meanwhile.
     */
    private Uri fileUri;


    /**
     * Always ends in Temp/tempeditor.png, so each save overwrites the previous editor source.
     */
    private String imgpathForEditor;

    /**
     * Screen width in pixels, passed to the editor under picresolution.
     */
    private int widthPixel;
    private int heightPixel;

    private static final int CAMERA_PIC_REQUEST = 2;


    int i = 1;

    private AdView adView;

    private InterstitialAd interstitialAd;

    private LinearLayout llShowButtons;

    @Override
    protected void onResume() {
        super.onResume();
    }


    String DefaultFolderName = "Temp";
    private GridView gridView;

    private ImageAdapter_Folder imageAdapter;
    private ImageAdapter_all imageAdapter_all;
    private ProgressDialog pd;

    CountDownTimer timer;
    /**
     * Counts onTick calls, one per second, and is used only for the log line.
     */
    int time = 0;
    /**
     * Either Helper.TAG_MODE_DIRECTORY for the folder grid or Helper.TAG_MODE_FILES for one
     * folder's images; back press and setGallery branch on it.
     */
    private int mode = Helper.TAG_MODE_DIRECTORY;


    @Override
    public void onBackPressed() {
        // While a folder's images are shown, back returns to the folder grid instead of leaving
        // the screen.
        if (mode == Helper.TAG_MODE_FILES) {
            setGallery();
        } else {
            super.onBackPressed();

            // Cancelling here stops onFinish from loading an interstitial after the user has left.
            timer.cancel();
            timer = null;

            Intent intent = new Intent(PhotoEditorMainActivitiy.this, Tabs_HomeActivity.class);
            intent.putExtra("backpress", "Backpress");
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_folder_grid);
        // the stand-alone editor opens above this screen; its save and share screens close it
        WorkSpace.Multi_Activity = this;
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }


        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        heightPixel = display.heightPixels;
        widthPixel = display.widthPixels;
        IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.main_fol);

        // Must run after setContentView; the timer ends in loadInterstitialAd about ten seconds
        // later.
        startCountDownTimerAndDisplayInterstitialAds();


        /*************************************************
         * 					Code For Banner Ads
         ************************************************/

        RelativeLayout adViewcontainerLayout = (RelativeLayout) findViewById(R.id.adViewContainer);
        // Declared final because the anonymous listener below captures it.
        final Banner startAppBanner = (Banner) findViewById(R.id.startAppBanner);

        // Create a banner ad. The ad will be automatically refreshed.
        adView = new AdView(this, getResources().getString(R.string.fb_code_banner), AdSize.BANNER_320_50);

        // Add the ad view to your activity layout
        adViewcontainerLayout.addView(adView);

        // Show the StartApp banner when the Facebook banner fails, hide it when the Facebook banner loads.
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                startAppBanner.showBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                startAppBanner.hideBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Initiate a load request
        adView.loadAd();

        /*************************************************
         * 					Code For Banner Ads End....
         ************************************************/

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }


    /**
     * Builds a fresh interstitial on each call with this activity as its listener; it is reached
     * only from the timer's onFinish, so there is at most one per timer run.
     */
    private void loadInterstitialAd() {

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(PhotoEditorMainActivitiy.this, "YOUR_PLACEMENT_ID");

        // Set a listener to receive callbacks when Ads are loaded, clicked, or have errors.
        interstitialAd.setAdListener(this);

        // Initiate the fetch and load of an Ad.
        interstitialAd.loadAd();

    }

    /**
     * A failed interstitial is ignored: nothing is shown and no retry is made.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    /**
     * Shows the ad at once, so it appears about ten seconds after onCreate plus however long
     * loading takes.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Show the ad when it's loaded
        interstitialAd.show();
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }


    private void startCountDownTimerAndDisplayInterstitialAds() {
        // 10000 ms in total with a 1000 ms interval: onTick fires roughly once a second, so time
        // reaches about 9 or 10 before onFinish starts the interstitial load.
        timer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                time++;
                System.out.println("Elasped time in second : " + time);
            }

            public void onFinish() {
                loadInterstitialAd();
            }
        };
        timer.start();
    }


    private void setImagesOnAdapater() {
        // The dialog stays up until handler dismisses it once the worker thread has posted its
        // result.
        pd = ProgressDialog.show(this, getResources().getString(R.string.loading), getResources().getString(R.string.loading_images));
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                String columns[] = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,};
                // Rows come newest first by date taken, and Utils groups them into one
                // GalleryModel per directory.
                Cursor c = PhotoEditorMainActivitiy.this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "datetaken DESC");
                galleryModels = Utils.getAllDirectoriesWithImages(c);
                // A null path list with a model list makes the adapter show folders rather than
                // single images.
                imageAdapter = new ImageAdapter_Folder(PhotoEditorMainActivitiy.this, null, galleryModels);
                // The grid may only be touched on the UI thread, so the adapter built here is
                // installed by handler's case 1.
                handler.sendEmptyMessage(1);
            }
        });

        t.start();

    }

    /**
     * Written by the loader thread and read by setGallery and setFilesFromFolder; it is null until
     * the first load completes.
     */
    private ArrayList<GalleryModel> galleryModels;

    @Override
    protected void onStop() {

        // Stops each adapter's image loading while the activity is not visible; onStart reloads
        // everything when the user returns.
        try {
            if (imageAdapter != null) {
                imageAdapter.stopImageLoader();
            }
            if (imageAdapter_all != null) {
                imageAdapter_all.stopImageLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onStop();
    }


    public void btnCancelSelectedImages(View v) {
        setGallery();
    }


    public void setGallery() {
        // Acts only in files mode, so a repeated call does nothing.
        if (mode == Helper.TAG_MODE_FILES) {
            mode = Helper.TAG_MODE_DIRECTORY;
            GridView gridView = (GridView) findViewById(R.id.gridview);
            // Reuses the already loaded galleryModels instead of querying the media store again.
            imageAdapter = new ImageAdapter_Folder(this, null, galleryModels);
            gridView.setAdapter(imageAdapter);

        }
    }


    /**
     * position indexes galleryModels, so it must come from the folder grid built from that same
     * list.
     */
    public void setFilesFromFolder(int position) {
        mode = Helper.TAG_MODE_FILES;
        // Swaps to the image layout, so the grid found next belongs to the new content view; it
        // replaces the cached grid, where later loads show the folders.
        setContentView(R.layout.photoeditor_images_grid);
        gridView = (GridView) findViewById(R.id.gridview);

        // Copies the folder's image set into a list of path strings in its iteration order.
        Object[] arrayListTemp = galleryModels.get(position).folderImages.toArray();
        ArrayList<String> imagePaths = new ArrayList<String>();
        int size = arrayListTemp.length;
        for (int i = 0; i < size; i++) {
            imagePaths.add((String) arrayListTemp[i]);
        }
        // A path list with a null model list switches the adapter to showing images.
        imageAdapter = new ImageAdapter_Folder(this, imagePaths, null);
        gridView.setAdapter(imageAdapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (5656):
                // -1 is RESULT_OK: the path extra returned by the started activity is passed back
                // to this activity's caller, and this screen closes.
                if (resultCode == RESULT_OK) {
                    //success

                    Bundle bundle = data.getExtras();
                    Intent intent = new Intent();
                    intent.putExtra("path", bundle.getString("path")); //for call back
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == RESULT_OK) {

                // Because EXTRA_OUTPUT was set, the photo is in the file fileUri names rather than
                // in the returned intent.
                selectedImagePath = fileUri.getPath();
                Bitmap bitmap;
                BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
                // The decoder rounds this down to a power of two, so 5 acts as 4: a 4000x3000
                // capture decodes to 1000x750, sixteen times fewer pixels.
                bitmapFatoryOptions.inSampleSize = 5;              // Change here for optimize the quality of image


                bitmap = BitmapFactory.decodeFile(selectedImagePath, bitmapFatoryOptions);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_capture), Toast.LENGTH_SHORT).show();
                    return;
                }

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(selectedImagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // In EXIF, 6 means the photo must be turned a quarter clockwise, 3 a half turn and
                // 8 a quarter anticlockwise; any other value leaves the matrix at identity.
                int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION , ExifInterface.ORIENTATION_NORMAL);  // For Image Rotation
                Matrix matrix = new Matrix();                                                              // For Image Rotation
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
                // this code rotate the image and save it into temp where we get image path
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix,
                        true);

                // The quality argument has no effect for PNG, which is lossless; the returned path
                // is the fixed editor file whether or not the write worked, so its existence is
                // checked before the editor starts.
                imagePath = saveImageForEditor(100, bitmap);
                File imgFile = new File(imagePath);
                if (imgFile.exists()) {
                    StartImageRemaker(Uri.fromFile(imgFile));
                }
            } else if (resultCode == RESULT_CANCELED) {
                // RESULT_CANCELED means the user backed out of the camera; any other non-OK code
                // is reported as a failed capture.
                Toast.makeText(getApplicationContext(), getString(R.string.user_can_img_cap), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_capture), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * *****************************************************************************
     * CAllING START ACTIVITY WITH PARAMETER   <PHOTO EDITOR>
     * *****************************************************************************
     */

    private void StartImageRemaker(Uri imgpath) {
        Intent intent;
        // Tab labels handed to the editor under tool_title.
        String[] tool_title = {"EFFECTS", "ADJUSTMENTS", "SPECIAL EFFECTS", "RETOUCH", "BORDER", "CROP", "ORIENTATION"};
        intent = new Intent(this, ImageRemake.class);
        // The editor receives the image as the intent's data URI.
        intent.setData(imgpath);
        intent.putExtra("picresolution", widthPixel);
        intent.putExtra("tool_title", tool_title);

        intent.putExtra("uuu", -1000);
        startActivityForResult(intent, 5);
    }


    private String saveImageForEditor(int quality, Bitmap bitmap) {

        // Resolves to IMAGE_SAVE_PATH/Temp/; mkdirs leaves an existing directory untouched.
        String path = IMAGE_SAVE_PATH + File.separator + DefaultFolderName + File.separator;
        File dir = new File(path);
        dir.mkdirs();

        imgpathForEditor = path + "tempeditor.png";

        File file = new File(imgpathForEditor);
        String[] scanPaths = null;

        try {
            // The old file is deleted first so every save starts from an empty file.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
            bos.flush();
            bos.close();
            // scanPaths is set only after a successful write; the media scan then makes the file
            // visible to gallery apps.
            scanPaths = new String[]{file.toString()};
        } catch (NullPointerException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (scanPaths != null)
            MediaScannerConnection.scanFile(this, scanPaths, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        return imgpathForEditor;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photoeditor_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the camera item is handled, yet true is returned for every item, marking each as
        // consumed.
        switch (item.getItemId()) {

            case R.id.camera_menu:
                onMenuCameraClick();
                break;
        }
        return true;
    }

    public void onMenuCameraClick() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture file is created before the camera starts, and its URI is kept in fileUri for
        // the result.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_PIC_REQUEST);

    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);


        if (!mediaStorageDir.exists()) {
            // If the directory cannot be created, null is returned and no capture file exists.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // Create a media file name
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // Fixed name, so each capture replaces the previous one; types other than
            // MEDIA_TYPE_IMAGE get null.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "tempeditor.png");
            if (mediaFile.exists()) {
                mediaFile.delete();
                try {
                    mediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    mediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaFile;
    }


    protected void onStart() {
        // The grid is looked up once and cached (setFilesFromFolder replaces it with the shown
        // one), while the load below runs on every start, so the folder list is rebuilt each time
        // the screen returns.
        if (gridView == null) {
            gridView = (GridView) findViewById(R.id.gridview);
        }

        setImagesOnAdapater();

        super.onStart();
    }


    /**
     * Dismisses the loading dialog and either reloads the folders or shows the loaded adapter.
     */
    Handler handler = new Handler() {

        // Runs on the UI thread that created the activity, so the worker in setImagesOnAdapater
        // hands results over through it; what 0 reruns the load and what 1 shows imageAdapter's
        // folders.
        @Override
        public void handleMessage(Message msg) {
            // Clearing pd after dismissing means a second message does not try to dismiss the same
            // dialog again.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            switch (msg.what) {
                case 0:
                    setImagesOnAdapater();
                    break;
                case 1:
                    mode = Helper.TAG_MODE_DIRECTORY;
                    gridView.setAdapter(imageAdapter);
                    break;
            }
        }
    };

    protected void onDestroy() {


        // adView always exists after onCreate, whereas interstitialAd exists only once the timer
        // has finished, hence the null check on it alone.
        adView.destroy();

        if (interstitialAd != null) {

            interstitialAd.destroy();
        }
        // A dialog still showing must be dismissed before its window goes away, which happens if
        // the activity ends before loading completes.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }


}
