/*
 * Checks WorkSpace's static tables against the app's assets and tests the sticker-reset helper.
 * The first test opens each named asset and closes it at once, so any missing file fails the test
 * with an IOException. The second test sets the static layerStickers field directly.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.res.AssetManager;
import android.widget.RelativeLayout;

import com.vallanex.photocollage.classes.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WorkSpaceTest {

	/** The tools open these files uncaught, so every table entry must have its asset. */
	@Test
	public void tablesPointAtExistingAssets() throws IOException {
		// A bare Activity is enough to reach the application's assets.
		AssetManager assets = Robolectric.buildActivity(Activity.class).get().getApplication().getAssets();
		assertTrue(WorkSpace.fontFamilyNames.length >= WorkSpace.fontNames.length);
		// Index 0 is not opened as a file.
		for (int i = 1; i < WorkSpace.fontNames.length; i++)
			assets.open("fonts/" + WorkSpace.fontNames[i]).close();
		// StickerFragment selects group buttons 0..6.
		assertEquals(7, WorkSpace.stickerGroupButtonResourceIds.length);
		assertEquals(7, WorkSpace.stickerCountofGroup.length);
		// For example, group 2, sticker 0 opens images/stickers/s2/s2_0.png.
		for (int g = 0; g < 7; g++)
			for (int i = 0; i < WorkSpace.stickerCountofGroup[g]; i++)
				assets.open(String.format("images/stickers/s%d/s%d_%d.png", g, g, i)).close();
		assertEquals(7, WorkSpace.ratioButtonResourceIds.length);
		// Pattern and bitmap ids are paired by index, so both tables must have the same length.
		assertEquals(WorkSpace.bgImagePatternResourceIds.length, WorkSpace.bgImageBitmapResourceIds.length);
		// Frame -1 is "no frame": the border loader must fail to find it.
		try {
			assets.open("images/frames/s_frame_-1.png").close();
			// Reached only if the open succeeded, which must not happen.
			fail();
		} catch (IOException expected) {
		}
	}

	/** Nearly every touch deactivates all stickers, also before the sticker layer exists. */
	@Test
	public void resetAllStickerActiveDeactivatesStickersAndToleratesNoLayer() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		WorkSpace.layerStickers = null;
		// With a null layer the reset must return without throwing.
		WorkSpace.resetAllStickerActive();

		WorkSpace.layerStickers = new RelativeLayout(activity);
		StickerImageView text = new StickerImageView(activity, "Hi", 0);
		text.setActive(true);
		WorkSpace.layerStickers.addView(text);
		WorkSpace.resetAllStickerActive();
		// A sticker that was made active must be inactive after the reset.
		assertFalse(text.isActive());
	}
}
