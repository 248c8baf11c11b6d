/*
 * Drives Appirater.appLaunched repeatedly on an App_Information screen and counts the dialogs
 * Robolectric saw shown. The prompt appears on the third launch. Confirming opens a store page for
 * this package and stops further prompts. Cancelling puts the next prompt off by three launches,
 * and dismissing with Back stops prompts for good.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.telnevel.photocollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppiraterTest {
	/**
	 * Built anew for each test, as JUnit makes a new test instance per test method.
	 */
	private final Activity activity = Robolectric.buildActivity(App_Information.class).setup().get();

	private void launch(int times) {
		for (int i = 0; i < times; i++) {
			Appirater.appLaunched(activity);
		}
	}

	private static int shown() {
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void promptsOnThirdCallUntilRated() {
		launch(2);
		assertEquals(0, shown());
		launch(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btn_comment_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
		launch(6);
		assertEquals(1, shown());
	}

	@Test
	public void cancelPutsOffAndBackDeclines() {
		launch(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_cancel).performClick();
		launch(2);
		assertEquals(1, shown());
		launch(1);
		assertEquals(2, shown());

		ShadowDialog.getLatestDialog().cancel();
		// The main looper is idled after cancel() so the dismissal has run before the next
		// launches are counted.
		shadowOf(Looper.getMainLooper()).idle();
		launch(6);
		assertEquals(2, shown());
	}
}
