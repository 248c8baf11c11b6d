package com.telnevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.scrapbook.Scrap_Home;
import com.vallanex.photocollage.Collage_Activity;
import com.vallanex.photocollage.Tabs_HomeActivity;
import com.vallanex.photocollage.WorkSpace;
import com.vallanex.photocollage.classes.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** The editors' services: RotateService keeps them upright, CameraServiceNew places a new photo. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Before
	public void start() {
		Phone.setUp();
	}

	/** The scrapbook, opened from the home screen. */
	private static ActivityController<Scrap_Home> scrapbook() {
		return Phone.fromHome(R.id.book, Scrap_Home.class);
	}

	/** The collage editor, opened from the home screen with the fifth fancy layout. */
	private static ActivityController<Collage_Activity> collage() {
		Tabs_HomeActivity layouts = Phone.fromHome(R.id.collage, Tabs_HomeActivity.class).get();
		layouts.findViewById(R.id.tab_fancy).performClick();
		GridView grid = (GridView) layouts.findViewById(R.id.grid_fancy);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		return Phone.started(layouts, Collage_Activity.class);
	}

	private static Intent startedService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	/** The service the intent reaches on this phone, by the manifest. */
	private static String reached(Intent intent) {
		return Phone.context().getPackageManager().resolveService(intent, 0).serviceInfo.name;
	}

	/** The rotate item starts RotateService, which turns the screen upright through its overlay. */
	private static void assertRotateKeepsUpright(Activity editor) {
		shadowOf(editor).clickMenuItem(R.id.action_grid_rotate);
		Intent rotate = startedService();
		assertEquals(RotateService.class.getName(), reached(rotate));

		RotateService service = Robolectric.buildService(RotateService.class, rotate).create().startCommand(0, 1).get();
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		java.util.List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		View overlay = overlays.get(overlays.size() - 1);
		WindowManager.LayoutParams applied = ReflectionHelpers.getField(overlay.getViewRootImpl(), "mWindowAttributes");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, applied.screenOrientation);
	}

	@Test
	public void scrapbookRotateKeepsTheScreenUpright() {
		assertRotateKeepsUpright(scrapbook().get());
	}

	@Test
	public void collageRotateKeepsTheScreenUpright() {
		assertRotateKeepsUpright(collage().get());
	}

	/** The app's process as the phone lists it, in front or not. */
	private static void inFront(boolean front) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
				Phone.context().getPackageName(), 1, null);
		app.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) Phone.context().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(app));
	}

	/** When the editor stops with the app still in front, RotateService runs on; else it stops. */
	private static void assertStopsRotateOnlyWhenLeft(ActivityController<? extends Activity> first,
			ActivityController<? extends Activity> second) {
		inFront(true);
		first.pause().stop();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
		inFront(false);
		second.pause().stop();
		assertEquals(RotateService.class.getName(), reached(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()));
	}

	@Test
	public void scrapbookStopsRotateServiceWhenTheAppIsLeft() {
		assertStopsRotateOnlyWhenLeft(scrapbook(), scrapbook());
	}

	@Test
	public void collageStopsRotateServiceWhenTheAppIsLeft() {
		assertStopsRotateOnlyWhenLeft(collage(), collage());
	}

	/** Taps the camera button and answers as the camera app does; returns the photo it wrote. */
	private static File takePhoto(Activity editor, boolean taken) {
		// the collage's camera button is there, if hidden
		Phone.find(editor.findViewById(R.id.cam_layout), editor.getString(R.string.tool_camera)).performClick();
		Bitmap shot = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		Uri output = Phone.camera(editor, taken ? shot : null);
		return "file".equals(output.getScheme()) ? new File(output.getPath()) : Phone.file(output);
	}

	/** A photo taken with the camera button is placed on the page as a sticker; a cancelled one is not. */
	private static void assertPhotoBecomesSticker(Activity editor) {
		takePhoto(editor, false);
		assertNull(startedService());

		File photo = takePhoto(editor, true);
		Intent place = startedService();
		assertEquals(CameraServiceNew.class.getName(), place.getComponent().getClassName());
		int before = WorkSpace.layerStickers.getChildCount();
		Robolectric.buildService(CameraServiceNew.class, place).create().startCommand(0, 1);

		assertEquals(before + 1, WorkSpace.layerStickers.getChildCount());
		View sticker = WorkSpace.layerStickers.getChildAt(before);
		assertEquals(StickerImageView.class, sticker.getClass());
		assertEquals(photo.getPath(), sticker.getTag());
	}

	@Test
	public void scrapbookCameraPhotoBecomesASticker() {
		assertPhotoBecomesSticker(scrapbook().get());
	}

	@Test
	public void collageCameraPhotoBecomesASticker() {
		assertPhotoBecomesSticker(collage().get());
	}

	/** RotateService keeps one overlay however often it is started, and leaves none when it ends. */
	@Test
	public void rotateServiceLeavesNoOverlayBehind() {
		shadowOf(scrapbook().get()).clickMenuItem(R.id.action_grid_rotate);
		ServiceController<RotateService> service = Robolectric.buildService(RotateService.class, startedService()).create();
		WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		int before = windows.getViews().size();
		service.startCommand(0, 1).startCommand(0, 2);
		assertEquals(before + 1, windows.getViews().size());
		service.destroy();
		assertEquals(before, windows.getViews().size());
	}

	/**
	 * A camera that answers OK without writing a photo leaves the page as it was, as does a camera
	 * folder gone by the time the service looks.
	 */
	@Test
	public void cameraAnsweringWithoutAPhotoPlacesNothing() {
		Scrap_Home scrap = scrapbook().get();
		Phone.find(scrap.findViewById(R.id.cam_layout), scrap.getString(R.string.tool_camera)).performClick();
		Phone.answer(scrap, Activity.RESULT_OK, null);
		Intent place = startedService();
		Robolectric.buildService(CameraServiceNew.class, place).create().startCommand(0, 1);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		File folder = Phone.external("PhotoCollage/PCMCamera");
		for (File file : folder.listFiles()) {
			assertTrue(file.delete());
		}
		assertTrue(folder.delete());
		Robolectric.buildService(CameraServiceNew.class, place).create().startCommand(0, 1);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}
}
