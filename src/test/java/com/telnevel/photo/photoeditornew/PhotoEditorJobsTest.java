/*
 * Robolectric tests that drive the photo editor's folder screen as a user would, from the home
 * screen's tile through to the editor. Before each test, Phone.setUp resets the fake gallery and
 * the WorkSpace statics. Each test then adds pictures to that gallery and opens the screen. The
 * grid's adapter and the editor's picture are built off the main thread, so the helpers poll with
 * real sleeps while idling the main looper. Without the idling, results posted back to the main
 * thread would never arrive. The tests cover opening a folder into the editor, back navigation, a
 * stop and restart, and a camera capture that reaches the stand-alone editor.
 */
package com.telnevel.photo.photoeditornew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnevel.editor.ImageRemake;
import com.telnevel.editor.ImageRemake_GalleryMode;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.vallanex.photocollage.Tabs_HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The photo editor's screen, from the home screen's editor tile: the gallery's folders and the camera. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorJobsTest {

	@Before
	public void setUp() {
		// This must run before fromHome starts any screen, so that every test sees an empty
		// gallery and freshly reset shared state.
		Phone.setUp();
	}

	private static PhotoEditorMainActivitiy fromHome() {
		return Phone.fromHome(R.id.editor, PhotoEditorMainActivitiy.class).get();
	}

	/** Waits for the grid's adapter, which the screen builds on a worker thread. */
	private static ListAdapter grid(Activity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// The loop polls up to 500 times at 10 ms, about five seconds. The sleep lets the worker
		// thread run, and idle delivers what it posted; if the adapter is still null after that,
		// assertNotNull fails.
		for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
			sleep(10);
			Phone.idle();
		}
		assertNotNull(grid.getAdapter());
		return grid.getAdapter();
	}

	/** The grid's cell as shown. */
	private static View cell(Activity screen, int position) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// Advancing 100 ms lets the grid lay out. getChildAt counts shown children only, so the
		// position counts from the first visible cell.
		Phone.elapse(100);
		return grid.getChildAt(position);
	}

	private static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.txtFolderName)).getText().toString();
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The editor's picture once its load task is done. */
	private static Bitmap picture(Activity editor) {
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.btn_gallery);
		// The strip under btn_gallery gains children only once the load task has finished, so a
		// non-empty strip signals that pic_result has been set.
		for (int i = 0; i < 500 && strip.getChildCount() == 0; i++) {
			sleep(10);
			Phone.idle();
		}
		return ReflectionHelpers.getField(editor, "pic_result");
	}

	@Test
	public void foldersOpenToTheirPicturesAndAPictureOpensInTheEditor() {
		// holiday is 40x30, red on the left and blue on the right. Its later sibling party is
		// plain green. Because Phone.picture writes under DCIM/Camera, the "../" path puts the
		// screenshot in DCIM/Screenshots.
		Uri holiday = Phone.picture("holiday.jpg", 40, 30, Color.RED, Color.BLUE);
		Phone.picture("party.jpg", 40, 30, Color.GREEN, Color.GREEN);
		Phone.picture("../Screenshots/screen.jpg", 30, 40, Color.BLACK, Color.BLACK);
		PhotoEditorMainActivitiy screen = fromHome();

		// newest first: Screenshots, then Camera, its newest picture (party) the cover
		assertEquals(2, grid(screen).getCount());
		View camera = cell(screen, 1);
		assertEquals("Screenshots [1]", name(cell(screen, 0)));
		assertEquals("Camera [2]", name(camera));
		ImageView cover = (ImageView) camera.findViewById(R.id.imgShowing);
		// The cover loads asynchronously; the loop allows up to 300 tries, each advancing 20 ms of
		// main-looper time.
		for (int i = 0; i < 300 && cover.getDrawable() == null; i++) {
			sleep(10);
			Phone.elapse(20);
		}
		assertNotNull(cover.getDrawable());
		// Drawing the cover into a 10x10 bitmap and sampling its centre tells green party apart
		// from red and blue holiday, which shows that the newest picture is the cover.
		Bitmap seen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cover.getDrawable().setBounds(0, 0, 10, 10);
		cover.getDrawable().draw(new Canvas(seen));
		assertTrue(Color.green(seen.getPixel(5, 5)) > 180 && Color.red(seen.getPixel(5, 5)) < 80);

		camera.performClick();
		assertEquals(2, grid(screen).getCount());
		// Inside Camera, newest first puts party at 0, so position 1 is holiday.
		cell(screen, 1).performClick();
		ImageRemake_GalleryMode editor = Phone.next(screen, ImageRemake_GalleryMode.class);
		assertEquals(Uri.fromFile(Phone.file(holiday)), editor.getIntent().getData());
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels,
				editor.getIntent().getIntExtra("picresolution", 0));
		assertEquals(7, editor.getIntent().getStringArrayExtra("tool_title").length);
		assertEquals(-1000, editor.getIntent().getIntExtra("uuu", 0));
		Bitmap picture = picture(editor);
		// A width equal to the screen's shows that the 40-pixel picture was scaled up to the
		// display width.
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
		// Sampling at x = 4 on the middle row stays within the red left half even after scaling.
		int left = picture.getPixel(4, picture.getHeight() / 2);
		assertTrue(Color.red(left) > 180 && Color.blue(left) < 80);

		// back: from the pictures to the folders, then to the home tabs
		screen.onBackPressed();
		assertEquals(2, grid(screen).getCount());
		assertEquals("Screenshots [1]", name(cell(screen, 0)));
		screen.onBackPressed();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Tabs_HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("Backpress", home.getStringExtra("backpress"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backFromAFolderPictureTheScreenShowsTheFoldersAfresh() {
		Phone.picture("holiday.jpg", 40, 30, Color.RED, Color.BLUE);
		ActivityController<PhotoEditorMainActivitiy> controller = Phone.fromHome(R.id.editor, PhotoEditorMainActivitiy.class);
		PhotoEditorMainActivitiy screen = controller.get();
		grid(screen);
		cell(screen, 0).performClick();
		ListAdapter pictures = grid(screen);
		cell(screen, 0).performClick();
		// while the picture is in the editor, a screenshot is taken
		Phone.picture("../Screenshots/screen.jpg", 30, 40, Color.BLACK, Color.BLACK);
		controller.pause().stop();
		controller.restart().resume();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		// This waits until the grid holds a different adapter from the picture list it showed
		// before the stop.
		for (int i = 0; i < 300 && grid.getAdapter() == pictures; i++) {
			sleep(10);
			Phone.idle();
		}
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Screenshots [1]", name(cell(screen, 0)));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cameraPhotoReachesTheEditorWhenTheScreenWasRecreatedMeanwhile() {
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		ActivityController<PhotoEditorMainActivitiy> controller = Phone.fromHome(R.id.editor, PhotoEditorMainActivitiy.class);
		grid(controller.get());
		shadowOf(controller.get()).clickMenuItem(R.id.camera_menu);
		// the system ends the screen while the camera app is open, and makes it anew on return
		controller.recreate();
		Phone.camera(controller.get(), photo);
		ImageRemake editor = Phone.next(controller.get(), ImageRemake.class);
		assertEquals(Phone.external("PhotoCollage/Temp/tempeditor.png").getPath(), editor.getIntent().getData().getPath());
		// A non-null decode shows that the temporary file holds a real picture, not just a path.
		assertNotNull(BitmapFactory.decodeFile(editor.getIntent().getData().getPath()));
	}

	@Test
	public void cameraPhotoOpensInTheStandAloneEditor() {
		File photo = Phone.file(Phone.picture("photo.jpg", 80, 60, Color.RED, Color.BLUE));
		PhotoEditorMainActivitiy screen = fromHome();
		grid(screen);
		shadowOf(screen).clickMenuItem(R.id.camera_menu);

		// the camera app writes its photo where it is asked to
		Phone.camera(screen, BitmapFactory.decodeFile(photo.getPath()));

		ImageRemake editor = Phone.next(screen, ImageRemake.class);
		assertEquals(Phone.external("PhotoCollage/Temp/tempeditor.png").getPath(), editor.getIntent().getData().getPath());
		assertEquals(-1000, editor.getIntent().getIntExtra("uuu", 0));
		Bitmap picture = picture(editor);
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
		// An 80x60 photo keeps its 3:4 ratio within one pixel of rounding. For example, a width of
		// 480 needs a height between 359 and 361.
		assertEquals(picture.getWidth() * 3 / 4, picture.getHeight(), 1);
		int left = picture.getPixel(4, picture.getHeight() / 2);
		// The sample sits 4 px in from the right edge, so it falls in the blue half.
		int right = picture.getPixel(picture.getWidth() - 4, picture.getHeight() / 2);
		assertTrue(Color.red(left) > 180 && Color.blue(left) < 80);
		assertTrue(Color.blue(right) > 180 && Color.red(right) < 80);
	}
}
