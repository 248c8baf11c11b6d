/*
 * Robolectric tests that build the home activity, drive it through tile clicks, menu picks, back
 * presses and simulated time, and then read what it started, broadcast or toasted, and whether it
 * is finishing. The helpers find views by their shown text, pull the next started intent from the
 * activity's shadow, open the popup menu and fire its item listener, and fake network states on
 * the connectivity service. Each test gets a fresh activity from start(). Intents are consumed in
 * launch order, so each read of sent() checks the next launch.
 */
package com.vallanex.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.startapp.android.publish.StartAppAd;
import com.telnevel.photo.photoeditornew.PhotoEditorMainActivitiy;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.filmstrip.Film_Strip_Home_Activity;
import com.telnevel.photocollage.saveview.AppView_Home;
import com.telnevel.photocollage.support.Phone;
import com.telnevel.scrapbook.Scrap_Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** The home screen's jobs, from the app's start: its tiles, its menus, back, and the start-up ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * The activity under test, rebuilt before every test and read by all helpers.
	 */
	Main_Load home;

	@Before
	public void start() {
		// Phone.setUp runs before the activity is built, so whatever it prepares is in place for
		// the create, start and resume steps that setup() drives.
		Phone.setUp();
		home = Robolectric.buildActivity(Main_Load.class).setup().get();
	}

	/** The view showing the given word (for a tile, the tile around it). */
	private View showing(int word) {
		ArrayList<View> found = new ArrayList<View>();
		// found.get(0) throws when no view shows the string, so a missing label fails the test at
		// once.
		home.getWindow().getDecorView().findViewsWithText(found, home.getString(word), View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		// A tile's label is often not clickable itself, so its parent is returned; this looks only
		// one level up.
		return view.isClickable() ? view : (View) view.getParent();
	}

	private Intent sent() {
		// getNextStartedActivity removes the intent it returns and gives null once none are left,
		// so consecutive calls read consecutive launches.
		return shadowOf(home).getNextStartedActivity();
	}

	/** What the chooser offers: the intent inside it. */
	private Intent chosen() {
		Intent chooser = sent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's action is checked first, so a direct launch fails here instead of
		// returning null.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void assertStorePage(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The link is built from the package name and pinned to the Play Store package, so it must
		// open in the store app.
		assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), intent.getDataString());
		assertEquals("com.android.vending", intent.getPackage());
	}

	private void assertFeedbackMail(Intent intent) {
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:feedback@mail.example", intent.getDataString());
		assertEquals(home.getString(R.string.suggest_d), intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private void pick(int item) {
		showing(R.string.menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		// The listener is called directly with the found item; the popup must already be showing,
		// which the line above checks.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	/** A network of the given kind as the phone reports it: its type name, and whether it is up. */
	private void network(int type, String name, boolean connected) {
		// Arguments are state, type, a subtype of 0, available, and connected, so a disconnected
		// network still reports itself available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// Writing the private field makes getTypeName return the given name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each call replaces the info for that one type only, so a test can set several kinds and
		// change one later.
		shadowOf(cm).setNetworkInfo(type, info);
	}

	@Test
	public void collageTileOpensTheLayoutPicker() {
		home.findViewById(R.id.collage).performClick();
		Phone.next(home, Tabs_HomeActivity.class);
		// Opening a tile also finishes the home screen.
		assertTrue(home.isFinishing());
	}

	@Test
	public void scrapbookTileOpensTheScrapbookInScrapbookMode() {
		home.findViewById(R.id.book).performClick();
		Scrap_Home book = Phone.next(home, Scrap_Home.class);
		// The scrapbook is told its mode through its ext field, which holds "book".
		assertEquals("book", book.ext);
		assertTrue(home.isFinishing());
	}

	@Test
	public void editorTileOpensThePhotoEditor() {
		home.findViewById(R.id.editor).performClick();
		Phone.next(home, PhotoEditorMainActivitiy.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void filmStripTileOpensTheFilmStrip() {
		home.findViewById(R.id.strip).performClick();
		Phone.next(home, Film_Strip_Home_Activity.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void savedTileOpensTheSavedWork() {
		home.findViewById(R.id.saved).performClick();
		Phone.next(home, AppView_Home.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void menuSharesTheAppsStorePage() {
		pick(R.id.share);
		Intent chooser = sent();
		assertEquals(home.getString(R.string.Share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the text is pinned: the share label, one space, then the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.shareinfo) + " https://play.google.com/store/apps/details?id="));
	}

	@Test
	public void menuUpdateAndRateOpenTheStorePage() {
		pick(R.id.update);
		assertStorePage(sent());
		pick(R.id.rate);
		assertStorePage(sent());
		// Unlike the tiles, update and rate leave the home screen running.
		assertFalse(home.isFinishing());
	}

	/** Like opens the page in the Facebook app where one is installed, else in the browser. */
	@Test
	public void menuLikeOpensTheFacebookPage() {
		pick(R.id.like);
		assertEquals("https://www.facebook.com/pages/Sample-Page/000000000000000", sent().getDataString());

		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		ResolveInfo facebook = new ResolveInfo();
		facebook.isDefault = true;
		facebook.activityInfo = new android.content.pm.ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.katana.PageActivity";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(page, facebook);
		pick(R.id.like);
		assertEquals("fb://page/000000000000000", sent().getDataString());
	}

	@Test
	public void menuHelpOpensTheAppInformation() {
		pick(R.id.action_help);
		Phone.next(home, App_Information.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void feedbackByTheMenuAndByTheTileWritesAMail() {
		pick(R.id.feedback);
		assertFeedbackMail(sent());
		showing(R.string.feedback).performClick();
		assertFeedbackMail(sent());
	}

	@Test
	public void moreAppsOpensWithANetwork() {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		// Mobile is down and Wi-Fi is up: one connected kind is enough.
		network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
		showing(R.string.more_apps).performClick();
		Phone.next(home, Activity_more.class);
		assertTrue(home.isFinishing());
	}

	/** Only a connected Wi-Fi or mobile network counts: none, or another kind, gives the toast. */
	@Test
	public void moreAppsWithoutANetworkOnlyTellsSo() {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
		// Ethernet is connected but still gives the toast, since only Wi-Fi and mobile count.
		network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true);
		showing(R.string.more_apps).performClick();
		assertEquals(home.getString(R.string.net_connection), ShadowToast.getTextOfLatestToast());
		// Nothing was started, so the queue is empty.
		assertNull(sent());
		assertFalse(home.isFinishing());

		// Ethernet stays connected; bringing mobile up alone makes the same click start the
		// more-apps screen.
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		showing(R.string.more_apps).performClick();
		assertEquals(Activity_more.class.getName(), sent().getComponent().getClassName());
	}

	/** Back empties Temp and Temp_G, tells the media store of each file, keeps the folders and leaves. */
	@Test
	public void backEmptiesTheTempFoldersAndLeaves() throws IOException {
		File temp = Phone.external("PhotoCollage/Temp");
		File tempG = Phone.external("PhotoCollage/Temp_G");
		temp.mkdirs();
		tempG.mkdirs();
		File editorCopy = new File(temp, "tempeditor.png");
		File galleryCopy = new File(tempG, "G_1.jpg");
		File saved = Phone.external("PhotoCollage/Collage/C_1.jpg");
		saved.getParentFile().mkdirs();
		// createNewFile returns false for an existing file, so each file must be new here.
		assertTrue(editorCopy.createNewFile() && galleryCopy.createNewFile() && saved.createNewFile());

		home.onBackPressed();

		assertFalse(editorCopy.exists());
		assertFalse(galleryCopy.exists());
		assertTrue(temp.isDirectory() && tempG.isDirectory() && saved.exists());
		java.util.List<Intent> scans = shadowOf(home.getApplication()).getBroadcastIntents();
		// One scan per deleted file, none for the saved collage; the Temp_G file is reported
		// before the Temp file.
		assertEquals(2, scans.size());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(0).getAction());
		assertEquals(Uri.fromFile(galleryCopy), scans.get(0).getData());
		assertEquals(Uri.fromFile(editorCopy), scans.get(1).getData());
		assertTrue(home.isFinishing());
	}

	/** On a first start without the folders, back has nothing to clean and still leaves. */
	@Test
	public void backWithoutTempFoldersLeaves() {
		home.onBackPressed();
		// With no folders, nothing is scanned.
		assertTrue(shadowOf(home.getApplication()).getBroadcastIntents().isEmpty());
		assertTrue(home.isFinishing());
	}

	/** A fresh start shows the StartApp ad after 5 s, as no Facebook ad loads; a return skips it. */
	@Test
	public void startUpCountdownFallsBackToStartAppAndReturnSkipsIt() {
		// Slot 0 counts shows on the fresh start, slot 1 on the return; an array lets the
		// anonymous classes change it.
		final int[] shown = new int[2];
		// The ad is swapped for one whose onBackPressed only counts, and each call is taken as the
		// ad being shown.
		ReflectionHelpers.setField(home, "startAppAd", new StartAppAd(home) {
			@Override
			public void onBackPressed() {
				shown[0]++;
			}
		});
		Phone.elapse(4500);
		assertEquals(0, shown[0]);
		Phone.elapse(1000);
		// No show at 4.5 s and one by 5.5 s, so the ad appears once, between the two marks.
		assertEquals(1, shown[0]);
		// Showing the ad does not close the home screen.
		assertFalse(home.isFinishing());

		Activity back = Robolectric.buildActivity(Main_Load.class,
				new Intent(home, Main_Load.class).putExtra("backpress", "Backpress")).setup().get();
		ReflectionHelpers.setField(back, "startAppAd", new StartAppAd(back) {
			@Override
			public void onBackPressed() {
				shown[1]++;
			}
		});
		Phone.elapse(6000);
		// Even a second past the 5 s mark, the return shows nothing.
		assertEquals(0, shown[1]);
	}
}
