package com.telnevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.scrapbook.Scrap_Home;
import com.vallanex.photocollage.Collage_Activity;
import com.vallanex.photocollage.Main_Load;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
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
		Main_Load home = Robolectric.buildActivity(Main_Load.class).setup().get();
		home.findViewById(R.id.book).performClick();
		return Robolectric.buildActivity(Scrap_Home.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** The collage editor, opened from the home screen with the fifth fancy layout. */
	private static ActivityController<Collage_Activity> collage() {
		Main_Load home = Robolectric.buildActivity(Main_Load.class).setup().get();
		home.findViewById(R.id.collage).performClick();
		Tabs_HomeActivity layouts = Phone.next(home, Tabs_HomeActivity.class);
		layouts.findViewById(R.id.tab_fancy).performClick();
		GridView grid = (GridView) layouts.findViewById(R.id.grid_fancy);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		return Robolectric.buildActivity(Collage_Activity.class, shadowOf(layouts).getNextStartedActivity()).setup();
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

	/** The editor's button with the given word (the collage's camera button is there, if hidden). */
	private static View button(View in, String word) {
		if (in instanceof TextView && word.equals(((TextView) in).getText().toString())) {
			return in;
		}
		for (int i = 0; in instanceof ViewGroup && i < ((ViewGroup) in).getChildCount(); i++) {
			View found = button(((ViewGroup) in).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the camera button and answers as the camera app does; returns the photo it wrote. */
	private static File takePhoto(Activity editor, boolean taken) throws IOException {
		button(editor.findViewById(R.id.cam_layout), editor.getString(R.string.tool_camera)).performClick();
		Intent camera = shadowOf(editor).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (taken) {
			Bitmap shot = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
			shot.eraseColor(Color.GREEN);
			OutputStream out = Phone.context().getContentResolver().openOutputStream(output);
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		Phone.answer(editor, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		return "file".equals(output.getScheme()) ? new File(output.getPath()) : Phone.file(output);
	}

	/** A photo taken with the camera button is placed on the page as a sticker; a cancelled one is not. */
	private static void assertPhotoBecomesSticker(Activity editor) throws IOException {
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
	public void scrapbookCameraPhotoBecomesASticker() throws IOException {
		assertPhotoBecomesSticker(scrapbook().get());
	}

	@Test
	public void collageCameraPhotoBecomesASticker() throws IOException {
		assertPhotoBecomesSticker(collage().get());
	}
}
