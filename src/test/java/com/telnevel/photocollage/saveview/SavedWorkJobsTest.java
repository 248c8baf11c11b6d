package com.telnevel.photocollage.saveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.vallanex.photocollage.picview.DownloadedVideoListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The saved-work browser's jobs, from the home screen's saved tile. */
@RunWith(RobolectricTestRunner.class)
public class SavedWorkJobsTest {
	private static final int[] TABS = { R.id.tab_collage, R.id.tab_scrap, R.id.tab_film_strip,
			R.id.tab_photo_editor };
	private static final String[] FOLDERS = { "Collage", "Scrapbook", "Film Strip", "Photo Editor" };

	private AppView_Home browser;

	@Before
	public void setUp() {
		Phone.setUp();
	}

	/** A picture the app saved earlier, in <ext>/PhotoCollage/<folder>. */
	private static File saved(String folder, String name) {
		return Phone.jpeg(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888),
				Phone.external("PhotoCollage/" + folder + "/" + name));
	}

	private void open() {
		browser = Phone.fromHome(R.id.saved, AppView_Home.class).get();
	}

	/** Shows the tab and returns its grid. */
	private GridView tab(int id) {
		browser.findViewById(id).performClick();
		Phone.idle();
		return (GridView) browser.findViewById(R.id.grid);
	}

	private static void longPress(GridView grid, int position) {
		assertTrue(grid.getChildAt(position).performLongClick());
	}

	/** Chooses the entry of the long-press dialog. */
	private static void choose(int entry) {
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, options.getListView().getAdapter().getCount());
		assertEquals(options.getContext().getString(new int[] { R.string.delete, R.string.share,
				R.string.cancel }[entry]), options.getListView().getAdapter().getItem(entry));
		shadowOf(options).clickOnItem(entry);
		Phone.idle();
	}

	/** Each tab lists the pictures saved in its own folder, without the hint. */
	@Test
	public void eachTabListsItsFolder() {
		for (int i = 0; i < TABS.length; i++) {
			saved(FOLDERS[i], "P" + i + ".jpg");
		}
		open();
		for (int i = 0; i < TABS.length; i++) {
			ListAdapter pictures = tab(TABS[i]).getAdapter();
			assertEquals(1, pictures.getCount());
			assertFalse(browser.findViewById(R.id.first_text).isShown());
			assertEquals(Phone.external("PhotoCollage/" + FOLDERS[i] + "/P" + i + ".jpg").getPath(),
					pictures.getView(0, null, null).findViewById(R.id.imgSelector).getTag().toString()
							.substring("file://".length()));
		}
	}

	/** A tab whose folder is empty shows its hint. */
	@Test
	public void emptyFolderShowsTheHint() {
		open();
		for (int id : TABS) {
			assertEquals(0, tab(id).getAdapter().getCount());
			assertTrue(browser.findViewById(R.id.first_text).isShown());
		}
	}

	/** A tap opens the picture in a viewer. */
	@Test
	public void tapOpensThePictureInAViewer() {
		File picture = saved("Film Strip", "F_1.jpg");
		open();
		GridView grid = tab(R.id.tab_film_strip);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(picture), view.getData());
		assertEquals("image/*", view.getType());
	}

	/** Long press, delete and OK: the file is gone and the list no longer shows it. */
	@Test
	public void longPressDeletesThePicture() {
		File kept = saved("Collage", "C_1.jpg");
		File gone = saved("Collage", "C_2.jpg");
		open();
		GridView grid = tab(R.id.tab_collage);
		int position = grid.getChildAt(0).findViewById(R.id.imgSelector).getTag().toString().endsWith("C_2.jpg") ? 0 : 1;
		longPress(grid, position);
		choose(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(gone.exists());
		assertTrue(kept.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(grid.getChildAt(0).findViewById(R.id.imgSelector).getTag().toString().endsWith("C_1.jpg"));
	}

	/** Long press and share: the picture goes to the share chooser. */
	@Test
	public void longPressSharesThePicture() {
		File picture = saved("Scrapbook", "S_1.jpg");
		open();
		longPress(tab(R.id.tab_scrap), 0);
		choose(1);
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Long press and cancel: nothing happens to the picture. */
	@Test
	public void longPressCancelKeepsThePicture() {
		File picture = saved("Photo Editor", "E_1.jpg");
		open();
		GridView grid = tab(R.id.tab_photo_editor);
		longPress(grid, 0);
		choose(2);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(picture.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertNull(shadowOf(browser).getNextStartedActivity());
	}

	/** A file or subfolder with a name under four characters is listed with the rest. */
	@Test
	public void shortNamesAreListed() {
		for (String folder : FOLDERS) {
			saved(folder, "P.jpg");
			saved(folder, "ab");
			assertTrue(Phone.external("PhotoCollage/" + folder + "/x").mkdirs());
		}
		open();
		for (int id : TABS) {
			assertEquals(3, tab(id).getAdapter().getCount());
		}
	}

	/** The collage list screen: no hint over its pictures; share sends the long-pressed picture, and delete removes its file. */
	@Test
	public void collageListSharesAndDeletesThePicture() {
		saved("Collage", "C_1.jpg");
		saved("Collage", "C_2.jpg");
		PhotoCollage_Activity screen = Robolectric.buildActivity(PhotoCollage_Activity.class).setup().get();
		Phone.idle();
		GridView grid = (GridView) screen.findViewById(R.id.grid);
		assertFalse(screen.findViewById(R.id.first_text).isShown());
		File first = new File(((DownloadedVideoListAdapter) grid.getAdapter()).getVideoItem(0).getLocalPath());
		longPress(grid, 0);
		choose(1);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.fromFile(first), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
		longPress(grid, 0);
		choose(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(first.exists());
		assertEquals(1, grid.getAdapter().getCount());
	}
}
