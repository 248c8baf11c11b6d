package com.telnevel.photocollage.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.Main_Load;
import com.vallanex.photocollage.WorkSpace;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone the app runs on in the tests, and the other apps it talks to: the gallery (a media
 * store holding the pictures a test makes), the camera, the free storage and the OpenGL ES
 * version the device reports. Tests drive the app's own screens through it as a user would.
 */
public final class Phone {
	private Phone() {
	}

	/** Pictures known to the gallery; a picture's id is its index + 1. */
	private static final List<File> pictures = new ArrayList<File>();

	/** The media store as the gallery app answers it: _id, _data and orientation of each picture. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (projection == null) {
				projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.ORIENTATION };
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			boolean one = uri.getPathSegments().size() > 3;
			for (int i = pictures.size() - 1; i >= 0; i--) {
				long id = i + 1;
				if (pictures.get(i) == null || one && ContentUris.parseId(uri) != id
						|| args != null && args.length == 1 && !args[0].equals(String.valueOf(id))) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					if (MediaStore.Images.Media._ID.equals(projection[c])) {
						row[c] = id;
					} else if (MediaStore.Images.Media.DATA.equals(projection[c])) {
						row[c] = pictures.get(i).getPath();
					} else if (MediaStore.Images.Media.ORIENTATION.equals(projection[c])) {
						row[c] = 0;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri) - 1),
					ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * The scan Android runs on a camera request's file:// output (apps below Android 11): the
		 * file joins the gallery, and the camera gets its content Uri to write the photo to.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			if (!"scan_file".equals(method)) {
				return null;
			}
			pictures.add(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size()));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int id = (int) ContentUris.parseId(uri);
			if (id < 1 || id > pictures.size()) {
				return 0;
			}
			pictures.set(id - 1, null);
			return 1;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * A phone as the app expects one, with the app freshly started: the gallery app installed and
	 * empty, 100 MB free on the external storage, OpenGL ES 2.0, and the editors' shared state
	 * (WorkSpace) as a new process has it. Call it before the first screen starts.
	 */
	public static void setUp() {
		WorkSpace.workLayer = null;
		WorkSpace.layerStickers = null;
		WorkSpace.currentView = null;
		WorkSpace.mainActivity = null;
		WorkSpace.Scrap_mainActivity = null;
		WorkSpace.Multi_Activity = null;
		WorkSpace.currentStickerImageView = null;
		WorkSpace.currentStickerDragging = null;
		WorkSpace.image_Size = 10;
		Arrays.fill(WorkSpace.imageBitmaps, null);
		Arrays.fill(WorkSpace.imageUris, null);
		WorkSpace.bgColorNum = 0;
		WorkSpace.bgImageNum = -1;
		WorkSpace.borderImageNum = -1;
		WorkSpace.selectedRatio = 0;
		WorkSpace.lineThinkness = 0.01f;
		WorkSpace.cornerRadius = 0;
		WorkSpace.shadowSize = 0;
		pictures.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		freeStorageMb(100);
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf(am).setDeviceConfigurationInfo(gl);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Free space on the external storage, where the app saves. */
	public static void freeStorageMb(long mb) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, (int) (mb * 256),
				(int) (mb * 256));
	}

	/** <external storage>/<path>, e.g. external("PhotoCollage/Collage"). */
	public static File external(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * A JPEG of the given size, its left half in one colour and its right half in another, saved
	 * in the camera folder and added to the gallery. Returns the Uri the gallery hands out for it.
	 */
	public static Uri picture(String name, int width, int height, int left, int right) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(left);
		canvas = new Canvas(bitmap);
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(right);
		return picture(name, bitmap);
	}

	/** The bitmap as a JPEG in the camera folder, added to the gallery; returns the gallery's Uri for it. */
	public static Uri picture(String name, Bitmap bitmap) {
		pictures.add(jpeg(bitmap, external("DCIM/Camera/" + name)));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
	}

	/** Writes the bitmap to the file as a JPEG, making its folder; returns the file. */
	public static File jpeg(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** The picture's file, from the Uri the gallery handed out. */
	public static File file(Uri picture) {
		return pictures.get((int) ContentUris.parseId(picture) - 1);
	}

	/** The pictures the app saved in <external storage>/PhotoCollage/<folder>; none when there is none. */
	public static File[] saved(String folder) {
		File[] files = external("PhotoCollage/" + folder).listFiles();
		return files == null ? new File[0] : files;
	}

	/** The one picture saved in the folder: a media-scanned JPEG named <prefix>_<yyyyMMdd>_<HHmmss>.jpg. */
	public static File savedPicture(String folder, String prefix) {
		assertEquals(1, saved(folder).length);
		File file = saved(folder)[0];
		assertTrue(file.getName(), file.getName().matches(prefix + "_\\d{8}_\\d{6}\\.jpg"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
		return file;
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given time pass on the main thread (animations, timers). */
	public static void elapse(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** A finger's tap at (x, y) of the view, then the wait that tells a single tap from a double. */
	public static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		elapse(400);
	}

	/** The view showing the given word, the root or one inside it; null when there is none. */
	public static View find(View root, String word) {
		if (root instanceof TextView && word.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view is laid out with some size and wholly inside its window, where a finger reaches it. */
	public static void assertOnScreen(View view) {
		idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		assertTrue("empty: " + view, view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue("outside the window: " + view, at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
	}

	/**
	 * The word's colour against the first solid colour behind it (its own background or an
	 * ancestor's) reaches the contrast of 4.5 to 1 that normal text needs to read.
	 */
	public static void assertReads(TextView word) {
		View behind = word;
		while (!(behind.getBackground() instanceof ColorDrawable)
				|| Color.alpha(((ColorDrawable) behind.getBackground()).getColor()) != 255) {
			assertTrue("nothing solid behind " + word.getText(), behind.getParent() instanceof View);
			behind = (View) behind.getParent();
		}
		double a = luminance(word.getCurrentTextColor()) + 0.05;
		double b = luminance(((ColorDrawable) behind.getBackground()).getColor()) + 0.05;
		assertTrue(word.getText() + " does not read", Math.max(a, b) / Math.min(a, b) >= 4.5);
	}

	/** The saved picture's name and path, where the screen has them, and each share tile's app name read. */
	public static void assertWordsRead(View screen) {
		idle();
		for (int id : new int[] { R.id.cloud_share_success_tips, R.id.cloud_share_success_path }) {
			if (screen.findViewById(id) != null) {
				assertReads((TextView) screen.findViewById(id));
			}
		}
		ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.grid_item);
		assertEquals(4, tiles.getChildCount());
		for (int i = 0; i < tiles.getChildCount(); i++) {
			assertReads((TextView) tiles.getChildAt(i).findViewById(R.id.share_app_name));
		}
	}

	private static double luminance(int color) {
		double[] rgb = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			double c = rgb[i] / 255;
			rgb[i] = c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
		}
		return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
	}

	/** The screen the activity started last, which must be of the given class, started and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		return started(from, screen).get();
	}

	/** As next, but the screen's controller, to take the screen through its life (stop, restart, destroy). */
	public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The app launched, its home screen's tile tapped: the screen the tile opens (its controller). */
	public static <T extends Activity> ActivityController<T> fromHome(int tile, Class<T> screen) {
		Main_Load home = Robolectric.buildActivity(Main_Load.class).setup().get();
		home.findViewById(tile).performClick();
		return started(home, screen);
	}

	/**
	 * Answers the request the activity sent last (the gallery's pick, the camera, an editor) with
	 * the result another app or screen gives, and returns the request.
	 */
	public static Intent answer(Activity from, int resultCode, Intent data) {
		ShadowActivity.IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing was asked for", last);
		Intent request = last.intent;
		shadowOf(from).receiveResult(request, resultCode, data);
		idle();
		return request;
	}

	/**
	 * The camera app answering the activity's last request, which must be a capture: it writes the
	 * photo where the request asks (EXTRA_OUTPUT) and answers OK; with no photo the user cancels.
	 * Returns the Uri the photo was asked for.
	 */
	public static Uri camera(Activity from, Bitmap photo) {
		Intent capture = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (photo != null) {
			try {
				OutputStream out = context().getContentResolver().openOutputStream(output);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
		answer(from, photo != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		return output;
	}

	/** The gallery's answer to a pick: the picture's Uri. */
	public static Intent picked(Uri picture) {
		return new Intent().setData(picture);
	}

	/**
	 * MediaStore.Images.Media.getBitmap as the phone runs it, decoding the picture the Uri names
	 * (Robolectric's own hands back a blank 100x100). Use it with
	 * {@code @Config(shadows = Phone.MediaBitmaps.class)}.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class MediaBitmaps {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			InputStream input = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		}
	}
}
