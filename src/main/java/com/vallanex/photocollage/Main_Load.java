/*
 * Home screen activity that sends the user to the collage, scrapbook, photo editor, film strip and
 * saved-images screens, and finishes itself after each launch. onCreate wires the tiles, builds
 * the shared save folder path and starts loading an interstitial. Unless the launching intent
 * carries a "backpress" extra, a five-second countdown then shows that interstitial if it has
 * loaded, or falls back to the StartApp ad. Pressing back empties two temporary subfolders under
 * the save folder and tells the media store about each removed file before closing. A popup menu
 * and XML-bound click handlers offer sharing, store links, a page link, help, feedback and a more
 * screen that needs a network.
 */
package com.vallanex.photocollage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.telnevel.photo.photoeditornew.PhotoEditorMainActivitiy;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.filmstrip.Film_Strip_Home_Activity;
import com.telnevel.photocollage.saveview.AppView_Home;
import com.telnevel.scrapbook.Scrap_Home;

import java.io.File;
import java.util.List;

/**
 * Implements the interstitial listener only to receive ad callbacks, and all of those callbacks
 * are left empty at the end of the class.
 */
public class Main_Load extends Activity implements InterstitialAdListener{
	Context context;
	Menu MyMenu;
	ActionBar bar;
	LinearLayout collage, menu_main_loadlayout, book, editor, saved, strip,more_menu;
	/**
	 * Static, so it keeps the last value written by onCreate; DeleteTemp_Folder builds both temp
	 * paths from it and so relies on onCreate having run first.
	 */
	private static String IMAGE_SAVE_PATH;
	private InterstitialAd interstitialAd;
	/**
	 * Created at field initialisation with this activity; the resume and pause lifecycle methods
	 * below pass their events on to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Names of the two subfolders of IMAGE_SAVE_PATH whose contents DeleteTemp_Folder removes.
	 */
	String DefaultFolderName = "Temp";
	String DefaultFolderName_G = "Temp_G";
	/**
	 * Kept so onDestroy can cancel a countdown that is still running; it stays null when the
	 * launch carried a backpress extra.
	 */
	CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		String backpress = null;
		// Extras may be absent on a normal launch, so getExtras() can return null; the catch
		// leaves backpress null in that case.
		try {
			Bundle extras = getIntent().getExtras();
			backpress = extras.getString("backpress");	
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_main_load);

		collage = (LinearLayout) findViewById(R.id.collage);
		book = (LinearLayout) findViewById(R.id.book);
		editor = (LinearLayout) findViewById(R.id.editor);
		saved = (LinearLayout) findViewById(R.id.saved);
		strip = (LinearLayout) findViewById(R.id.strip);
		menu_main_loadlayout = (LinearLayout) findViewById(R.id.menu_main_loadlayout);
		this.bar = getActionBar();
		this.bar.hide();
		
		// Root of external storage, then a slash, then the main_fol string resource;
		// DeleteTemp_Folder appends the temp subfolder names to this.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/" + getString(R.string.main_fol);
		
		
		
		collage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tile starts its target screen and finishes this one, so pressing back in
				// the target does not come back here through the task stack.
				Intent collage_home = new Intent(Main_Load.this,
						Tabs_HomeActivity.class);

				startActivity(collage_home);
                finish();
			}
		});

		book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent collage_home = new Intent(Main_Load.this,
						Scrap_Home.class);
				// Passes the extra "prajeet" with the value "book"; what it selects is decided by
				// the scrapbook screen.
				collage_home.putExtra("prajeet", "book");

				startActivity(collage_home);
                finish();
			}
		});
		editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Main_Load.this,PhotoEditorMainActivitiy.class);
				// Only this tile adds the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
                finish();
			}
		});
		strip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				Intent collage_home = new Intent(Main_Load.this,
						Film_Strip_Home_Activity.class);
				collage_home.putExtra("launcher", "book");

				startActivity(collage_home);
                finish();
			}
		});

		saved.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_Load.this, AppView_Home.class));
                finish();
			}
		});
		
		
		// The tutorial flag is read but not used further
		SharedPreferences settings = getSharedPreferences("tutorial", Context.MODE_PRIVATE);
		boolean isFirstRun = settings.getBoolean("seen", false);
		
		// Loading starts at once, so the ad has the countdown's five seconds to arrive before
		// onFinish checks isAdLoaded.
		interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
		// A null backpress means a normal launch rather than a return from sharing, so only then is the
		// ad countdown started.
		if (backpress==null) {
			startCountDownTimer();
		}
	}
	

	private void startCountDownTimer() {

	// Runs for 5000 ms with a 1000 ms interval: onTick fires about once a second and bumps and
	// prints the time counter, then onFinish picks which ad to show.
	timer=new CountDownTimer(5000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			time++;
			System.out.println(
					"Elasped time in second : " + time);

		}

		@Override
		public void onFinish() {
			// Falls back to the StartApp ad when the interstitial is not ready
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
			else {
				startAppAd.onBackPressed();
			}
		}
	}.start();
	}
	/**
	 * Counts ticks for the log line in onTick; it starts at zero for each new activity instance.
	 */
	int time=0;

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		
		// The countdown, if started, shows no ad once this screen is gone.
		if (timer != null)
			timer.cancel();
		// Destroying the interstitial releases the ad, and nulling it makes any later null check
		// in onFinish take the fallback path.
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd=null;
		}
		super.onDestroy();
		
	}

	@Override
	public void onBackPressed() {
		
		// Temp files are removed only when the user leaves this screen with back, not when a tile
		// opens another screen.
		DeleteTemp_Folder();
		finish();
	
		
	}

	
		@Override
		public void onResume() {
			super.onResume();
			startAppAd.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			startAppAd.onPause();
		}

	
	/**
	 * Empties Temp_G first and then Temp under IMAGE_SAVE_PATH. The folders themselves stay, and a
	 * nested directory inside them is removed only if it is already empty, because File.delete
	 * does not recurse.
	 */
	public void DeleteTemp_Folder() {

		String path1 = IMAGE_SAVE_PATH + File.separator + DefaultFolderName_G
				+ File.separator;
		File dir1 = new File(path1);
		// A path that is missing or is not a directory is skipped without any message.
		if ((dir1).isDirectory() && (dir1).exists()) {
			File dir = new File(path1);
			// listFiles returns null if the directory cannot be read; nothing is deleted then.
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; ++i) {
				System.out.println(files[i].getAbsolutePath());
				System.out.println(files[i].delete());

				String filelink = files[i].toString();

				files[i].delete();

				// Exactly one of the two broadcasts is sent for each file. Above JELLY_BEAN_MR2
				// (API 18), that is API 19 and up, the media scanner is asked to rescan the path;
				// below KITKAT the older media-mounted broadcast is sent. For example, on API 18
				// only the second branch runs.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(new File(filelink))));
				}

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.fromFile(new File(filelink))));
				}
			}

		}

		// Same steps as above, applied to the Temp folder.
		String path = IMAGE_SAVE_PATH + File.separator + DefaultFolderName
				+ File.separator;
		File dir = new File(path);
		if ((dir).isDirectory() && (dir).exists()) {
			File file = new File(path);
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; ++i) {
				System.out.println(files[i].getAbsolutePath());
				System.out.println(files[i].delete());

				String filelink = files[i].toString();

				files[i].delete();

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(new File(filelink))));
				}

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.fromFile(new File(filelink))));
				}
			}

		}

		
	}

	public void OnclickFeedback(View view) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:feedback@mail.example"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.suggest_d));
		startActivity(sendIntent);
	}

	/**
	 * Walks every network the connectivity service reports and returns true if any WIFI- or
	 * MOBILE-typed entry is connected. Other types do not count, so a device online only over
	 * another type is treated as offline.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public void onMenuWebClick(View view) {
		// Without a connection a long toast is shown and this screen stays open; with one, the
		// more screen opens and this one finishes.
		if (haveNetworkConnection()) {
			startActivity(new Intent(Main_Load.this, Activity_more.class));
            finish();
		}else{
			Toast.makeText(Main_Load.this,R.string.net_connection,Toast.LENGTH_LONG).show();
		}
	}

	public void onMenuOptionsClick(View view) {
		// The popup is anchored at the tapped view. The listener returns true for every item,
		// including unknown IDs through default, so each click is reported as consumed.
		PopupMenu popup = new PopupMenu(Main_Load.this, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.main_menu_new, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.share:
					Intent sharingIntent = new Intent(
							Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = getResources().getString(
							R.string.shareinfo)
							+ " "
							+ "https://play.google.com/store/apps/details?id="
							+ "com.zwell.photocollage";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name));
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent,
							getResources().getString(R.string.Share_via)));

					break;

				case R.id.update:

					Intent ratead = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ getPackageName()));
					// Pinning the intent to the store package opens the link only there; the rate
					// item builds the same intent.
					ratead.setPackage("com.android.vending");
					startActivity(ratead);
					break;
				case R.id.like:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("fb://page/000000000000000"));
					List<ResolveInfo> list = getPackageManager()
							.queryIntentActivities(intent,
									PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() == 0) {

						intent.setData(Uri
								.parse("https://www.facebook.com/pages/Sample-Page/000000000000000"));
					}

					startActivity(intent);
					break;
				case R.id.rate:

					Intent likead = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ getPackageName()));

					likead.setPackage("com.android.vending");
					startActivity(likead);
					break;
					case R.id.action_help:
						// Help is the only menu item that also finishes this screen.
						startActivity(new Intent(Main_Load.this, App_Information.class));
						finish();
						
						break;
					case R.id.feedback:

						    		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:feedback@mail.example"));
						    		sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.suggest_d));
						    		startActivity(sendIntent);

						break;
					
				default:
					break;
				}
				return true;
			}
		});

		popup.show(); // showing popup menu

	}

	@Override
	public void onError(Ad arg0, AdError arg1) {

	}
	
	@Override
	public void onAdClicked(Ad arg0) {

	}

	@Override
	public void onAdLoaded(Ad arg0) {

	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}


}
