/*
 * Confirmation screen for a saved image: it previews the image whose path arrives in the "uri"
 * extra, loads a rectangle banner, and offers sharing through an adapter-backed grid, a generic
 * share chooser, or the system image viewer. Grid cells are matched by their view tag to a fixed
 * app package, and every share points at a file URI built from the same path. Back returns to
 * Main_Load with a "backpress" extra so that screen skips its ad countdown, and it also finishes
 * the activity held in WorkSpace.Multi_Activity.
 */
package com.vallanex.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telnevel.photocollage.R;
import com.telnevel.share.app.AppAdapter;

import java.io.File;
import java.util.List;

public class Main_Share_Acitivity extends Activity implements AdListener {
	/**
	 * Absolute file path from the "uri" extra; it is null when that extra or the whole extras
	 * bundle is missing, and then no preview is decoded.
	 */
	String Image_path;
	ImageView share_success_backup_icon;
	RelativeLayout cloud_share_backup_layout, mainlayout;
	ImageView cloud_share_success_thumb;
	private AdView adView,adViewrec;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsavelayout_main_share);
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		RelativeLayout adViewContainerrec = (RelativeLayout) findViewById(R.id.adViewContainerRectangle);
		
		 // The rectangle banner uses the ad unit from the fb_code_recbanner string resource and is
		 // added to its container before loading; its listener is attached after loadAd is called.
		 adViewrec = new AdView(this, getResources().getString(R.string.fb_code_recbanner), AdSize.RECTANGLE_HEIGHT_250);
		adViewContainerrec.addView(adViewrec);
		adViewrec.loadAd();		
		adViewrec.setAdListener(this);
		GridView grid_item = (GridView) findViewById(R.id.grid_item);
		cloud_share_backup_layout = (RelativeLayout) findViewById(R.id.cloud_share_backup_layout);
		share_success_backup_icon = (ImageView) findViewById(R.id.share_success_backup_icon);
		cloud_share_success_thumb = (ImageView) findViewById(R.id.cloud_share_success_thumb);
		mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);

		// getExtras() is null when the intent has no extras; the catch then leaves both fields
		// null.
		try {
			Bundle extras = getIntent().getExtras();
			Image_path = extras.getString("uri");
			title = extras.getString("share");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Image_path != null) {
			// Decodes the whole file for the thumbnail with no sampling options; decodeFile
			// returns null for an unreadable file, which leaves the view empty.
			Bitmap myBitmap = BitmapFactory.decodeFile(Image_path);
			cloud_share_success_thumb.setImageBitmap(myBitmap);
		}

		AppAdapter mAdapter = new AppAdapter(this);
		getActionBar().hide();
		grid_item.setAdapter(mAdapter);
		// Set item click listener
		grid_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// Each grid cell's tag names its target. The four checks below are separate ifs,
				// and a tag that matches none of them does nothing.
				String passValue = view.getTag().toString();
				if (passValue.contentEquals("Facebook")) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					// setPackage limits the chooser to that one app; the same pattern repeats for
					// each named target, with only the package changing.
					share.setPackage("com.facebook.katana");

					startActivity(Intent.createChooser(share, "Share"));

				}
				if (passValue.contentEquals("WhatsApp")) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					share.setPackage("com.whatsapp");

					startActivity(Intent.createChooser(share, "Share"));

				}

				if (passValue.contentEquals("Twitter")) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					share.setPackage("com.twitter.android");

					startActivity(Intent.createChooser(share, "Share"));

				}

				if (passValue.contentEquals("Instagram")) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					share.setPackage("com.instagram.android");

					startActivity(Intent.createChooser(share, "Share"));

				}

			}
		});

		cloud_share_backup_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");

				final File imageFile = new File(Image_path);
				// Before sharing, the file is announced to the media store: the scanner broadcast
				// on API 19 and above, and the mounted broadcast on API 18 and below.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(imageFile)));
				}

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.fromFile(imageFile)));

				}

				// Uri.fromFile gives the same file URI form that the grid shares build by string
				// concatenation.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

				startActivity(Intent.createChooser(share, "Share Image"));

			}
		});

		cloud_share_success_thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + Image_path),
						"image/*");
				startActivity(intent);

			}
		});

	}

	/**
	 * Unlike the store links in Main_Load, this one uses a fixed package id rather than
	 * getPackageName().
	 */
	public void OnclickRateus(View view) {
		Intent ratead = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ "com.zwell.photocollage"));
		ratead.setPackage("com.android.vending");
		startActivity(ratead);
	}

	public void OnclickLikeus(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("fb://page/000000000000000"));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			intent.setData(Uri
					.parse("https://www.facebook.com/pages/Sample-Page/000000000000000"));
		}
		startActivity(intent);
	}

	public void OnclickFeedback(View view) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:feedback@mail.example"));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.suggest_d));
		startActivity(sendIntent);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, but the code below still runs, because
		// finishing takes effect only after this method returns.
		super.onBackPressed();

		Intent intent = new Intent(this, Main_Load.class);
		// The value is never read; Main_Load only checks that the extra is non-null, and if so
		// skips its ad countdown.
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);

		// WorkSpace keeps this activity reference in a static field; when one is recorded, it is
		// closed as well.
		if (WorkSpace.Multi_Activity != null) {
			WorkSpace.Multi_Activity.finish();
		}
		finish();
	}

	@Override
	public void onAdClicked(Ad arg0) {

	}

	@Override
	public void onAdLoaded(Ad arg0) {

	}

	@Override
	public void onError(Ad arg0, AdError arg1) {

	}

}
