/*
 * Drives the screens that follow a save or share in two ways: through the scrapbook, where confirm
 * taps the editor's button and accepts its dialog, and by launching Activity_Save_All or
 * Main_Share_Acitivity directly with the picture's path in the "uri" extra. Every route then goes
 * through the same checks: assertThumbnailOf, assertNameAndPath, assertSharesTheFile and
 * assertRateLikeFeedback. The last two read started activities from a queue that
 * getNextStartedActivity empties one entry at a time, so each click must be followed by exactly
 * one read, in the order the clicks happen.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevel.photo.photoeditornew.PhotoEditorMainActivitiy;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.scrapbook.Scrap_Home;
import com.vallanex.photocollage.rating.Unlock_Rating;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The screens after a save or a share: Save_All_Fragment, Activity_Save_All, Main_Share_Fragment
 * and Main_Share_Acitivity, each opened the way its host opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareJobsTest {
	/**
	 * Rows follow the grid's tile order: the first entry is the label used as the assertion
	 * message, the second is the package the tile's send intent must target.
	 */
	static final String[][] APPS = { { "Facebook", "com.facebook.katana" }, { "WhatsApp", "com.whatsapp" },
			{ "Twitter", "com.twitter.android" }, { "Instagram", "com.instagram.android" } };

	@Before
	public void start() {
		// Runs before every test, so each one starts from Phone's set-up state.
		Phone.setUp();
	}

	private static Scrap_Home scrapbook() {
		// Returns the activity itself, not the controller that Phone.fromHome gives back.
		return Phone.fromHome(R.id.book, Scrap_Home.class).get();
	}

	/** Taps the editor's button with the given word and confirms the dialog it asks. */
	private static View confirm(Scrap_Home book, int word) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText collects every view whose text contains the word; only the first match
		// is used.
		book.getWindow().getDecorView().findViewsWithText(found, book.getString(word), View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		// The button asks for confirmation first, so nothing is saved until the dialog's positive
		// button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets posted work, such as the fragment transaction, run before the container is read.
		Phone.idle();
		Fragment shown = book.getSupportFragmentManager().findFragmentById(R.id.fragment_continer);
		// Returns null when nothing is in fragment_continer; withoutStorageNothingIsSaved relies
		// on this after a failed save.
		return shown == null ? null : shown.getView();
	}

	/** A picture as the photo editor saves it, 40x30, red on the left and blue on the right. */
	private static String saved() {
		// Two colours are used so that pixel (2, 2) lies in the red half, which assertThumbnailOf
		// compares.
		return Phone.file(Phone.picture("edited.jpg", 40, 30, Color.RED, Color.BLUE)).getPath();
	}

	private static void assertThumbnailOf(View screen, String path) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.cloud_share_success_thumb))
				.getDrawable()).getBitmap();
		// Decodes the file from disk so the thumbnail is checked against what was actually
		// written.
		Bitmap file = android.graphics.BitmapFactory.decodeFile(path);
		assertEquals(file.getWidth(), shown.getWidth());
		// Matching width plus one pixel rules out a scaled copy or an image from another file.
		assertEquals(file.getPixel(2, 2), shown.getPixel(2, 2));
	}

	private static void assertNameAndPath(View screen, String path) {
		// The tips line holds only the file name, for example "edited.jpg", while the path line
		// holds the full path.
		assertEquals(new File(path).getName(), ((TextView) screen.findViewById(R.id.cloud_share_success_tips)).getText().toString());
		assertEquals(path, ((TextView) screen.findViewById(R.id.cloud_share_success_path)).getText().toString());
	}

	/** Each share tile, the general share and the thumbnail hand the saved file on. */
	private static void assertSharesTheFile(Activity host, View screen, String path) {
		GridView grid = (GridView) screen.findViewById(R.id.grid_item);
		// Exactly one tile per APPS row, no more.
		assertEquals(APPS.length, grid.getAdapter().getCount());
		for (int i = 0; i < APPS.length; i++) {
			// A new item view is built from the adapter for each click; position and id are both
			// i.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent share = chosen(host);
			assertEquals(APPS[i][0], Intent.ACTION_SEND, share.getAction());
			assertEquals(APPS[i][1], share.getPackage());
			assertEquals("image/*", share.getType());
			assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		// One click on the backup area must do two things: broadcast a media scan, then start an
		// untargeted share.
		screen.findViewById(R.id.cloud_share_backup_layout).performClick();
		java.util.List<Intent> sent = shadowOf(host.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(path)), scan.getData());
		Intent share = chosen(host);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// No package means the chooser lists every app that accepts the send.
		assertNull(share.getPackage());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Tapping the thumbnail opens a viewer directly, with no chooser in between.
		screen.findViewById(R.id.cloud_share_success_thumb).performClick();
		Intent view = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("file://" + path), view.getData());
		assertEquals("image/*", view.getType());
	}

	/** Rate opens the store, like the Facebook page in the browser, feedback a mail. */
	private static void assertRateLikeFeedback(Activity host, View screen) {
		screen.findViewById(R.id.rating).performClick();
		Intent rate = shadowOf(host).getNextStartedActivity();
		// Checks only the prefix, because the id that follows depends on the app's package.
		assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
		assertEquals("com.android.vending", rate.getPackage());
		screen.findViewById(R.id.like).performClick();
		assertTrue(shadowOf(host).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/pages/"));
		screen.findViewById(R.id.feedback).performClick();
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		// The subject comes from the suggest_d string, so the test follows any change to that
		// text.
		assertEquals(host.getString(R.string.suggest_d), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static Intent chosen(Activity host) {
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Returns the wrapped send intent; a start that is not a chooser fails at the assertion
		// above.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void saveInTheScrapbookShowsAndSharesTheSavedPicture() {
		Scrap_Home book = scrapbook();
		View screen = confirm(book, R.string.save);
		File[] saved = Phone.saved("Scrapbook");
		assertEquals(1, saved.length);
		String path = saved[0].getPath();
		// Only the scrapbook's save screen is checked for the after_save text.
		assertEquals(book.getString(R.string.after_save), ((TextView) screen.findViewById(R.id.pic_done_txt)).getText().toString());
		assertThumbnailOf(screen, path);
		assertNameAndPath(screen, path);
		// Phone.assertWordsRead is called the same way on all four screens.
		Phone.assertWordsRead(screen);
		assertSharesTheFile(book, screen, path);
		assertRateLikeFeedback(book, screen);
	}

	/** The photo editor's save opens Activity_Save_All with the saved file as "uri". */
	@Test
	public void editorsSaveScreenShowsAndSharesTheSavedPicture() {
		String path = saved();
		// The extra is a plain file path, not a URI string.
		Activity_Save_All screen = Robolectric.buildActivity(Activity_Save_All.class,
				new Intent(Phone.context(), Activity_Save_All.class).putExtra("uri", path)).setup().get();
		// The activity has no fragment container, so its content root is passed to the shared
		// checks.
		View content = screen.findViewById(android.R.id.content);
		assertThumbnailOf(content, path);
		assertNameAndPath(content, path);
		Phone.assertWordsRead(content);
		assertSharesTheFile(screen, content, path);
		assertRateLikeFeedback(screen, content);
	}

	@Test
	public void shareInTheScrapbookOffersTheSavedPicture() {
		Scrap_Home book = scrapbook();
		// Share also writes the picture first, so the same single-file check applies.
		View screen = confirm(book, R.string.share);
		File[] saved = Phone.saved("Scrapbook");
		assertEquals(1, saved.length);
		assertThumbnailOf(screen, saved[0].getPath());
		Phone.assertWordsRead(screen);
		assertSharesTheFile(book, screen, saved[0].getPath());
		assertRateLikeFeedback(book, screen);
	}

	/** The photo editor's share opens Main_Share_Acitivity with the saved file as "uri". */
	@Test
	public void editorsShareScreenOffersTheSavedPicture() {
		String path = saved();
		Main_Share_Acitivity screen = Robolectric.buildActivity(Main_Share_Acitivity.class,
				new Intent(Phone.context(), Main_Share_Acitivity.class).putExtra("uri", path)).setup().get();
		View content = screen.findViewById(android.R.id.content);
		assertThumbnailOf(content, path);
		Phone.assertWordsRead(content);
		assertSharesTheFile(screen, content, path);
		assertRateLikeFeedback(screen, content);
	}

	/**
	 * The photo editor's first screen stays beneath the stand-alone editor; back on the share or
	 * save screen closes it and goes home without the start-up ad.
	 */
	@Test
	public void backFromTheEditorsShareOrSaveClosesTheEditorAndGoesHome() {
		// Both screens must behave the same on back, so one loop covers each in turn.
		Class<?>[] screens = { Main_Share_Acitivity.class, Activity_Save_All.class };
		for (Class<?> kind : screens) {
			// The editor is started first and then passed as the context of the screen's intent,
			// which places it beneath the screen.
			PhotoEditorMainActivitiy editor = Phone.fromHome(R.id.editor, PhotoEditorMainActivitiy.class).get();
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) kind,
					new Intent(editor, kind).putExtra("uri", saved())).setup().get();

			screen.onBackPressed();

			// Back must start Main_Load itself, not just close the screen.
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(Main_Load.class.getName(), next.getComponent().getClassName());
			// The "backpress" extra, with the value "Backpress", is what marks this return as a
			// back press for Main_Load.
			assertEquals("Backpress", next.getStringExtra("backpress"));
			assertTrue(editor.isFinishing());
			assertTrue(screen.isFinishing());
		}
	}

	/** The third save screen asks for a rating. */
	@Test
	public void thirdSaveScreenAsksForARating() {
		// One file serves all three screens, so only the count of opened screens changes between
		// rounds.
		String path = saved();
		for (int i = 1; i <= 3; i++) {
			// Each round builds a new activity, so the count that triggers the prompt has to
			// outlive a single instance.
			Robolectric.buildActivity(Activity_Save_All.class,
					new Intent(Phone.context(), Activity_Save_All.class).putExtra("uri", path)).setup();
			Dialog prompt = ShadowDialog.getLatestDialog();
			// For rounds 1 and 2 the expected value is false. A null or unrelated dialog makes
			// instanceof false, and && then skips isShowing, so no exception is thrown.
			assertEquals(i == 3, prompt instanceof Unlock_Rating && prompt.isShowing());
		}
	}

	/** Below 3 MB free the scrapbook saves nothing, and its share screen has no picture. */
	@Test
	public void withoutStorageNothingIsSaved() {
		Scrap_Home book = scrapbook();
		// 2 MB is below the 3 MB needed to save.
		Phone.freeStorageMb(2);
		assertNull(confirm(book, R.string.save));
		// Share still opens its screen even though nothing was saved.
		View screen = confirm(book, R.string.share);
		assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.cloud_share_success_thumb)).getDrawable())
				.getBitmap());
		File folder = Phone.external("PhotoCollage/Scrapbook");
		// Passes whether the folder was never made or is empty.
		assertFalse(folder.exists() && folder.list().length > 0);
	}

	/**
	 * The phone recreates the editor's save screen (turned) and the scrapbook's share screen
	 * (restored after the system ended the app): each shows the same picture again, once.
	 */
	@Test
	public void saveAndShareScreensComeBackWhenRecreated() {
		String path = saved();
		ActivityController<Activity_Save_All> save = Robolectric.buildActivity(Activity_Save_All.class,
				new Intent(Phone.context(), Activity_Save_All.class).putExtra("uri", path)).setup();
		// Stands in for a turn of the phone.
		save.recreate();
		ViewGroup content = (ViewGroup) save.get().findViewById(android.R.id.content);
		// A single child shows the views were put back once, not added a second time.
		assertEquals(1, content.getChildCount());
		assertNameAndPath(content, path);

		ActivityController<Scrap_Home> book = Phone.fromHome(R.id.book, Scrap_Home.class);
		confirm(book.get(), R.string.share);
		// The share fragment must be restored by the fragment manager from saved state.
		book.recreate();
		Phone.idle();
		View shown = book.get().getSupportFragmentManager().findFragmentById(R.id.fragment_continer).getView();
		// The restored screen must show the one file the share wrote.
		assertThumbnailOf(shown, Phone.saved("Scrapbook")[0].getPath());
	}
}
