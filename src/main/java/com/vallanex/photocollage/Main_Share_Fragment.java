/*
 * Shows the saved collage image with buttons to share it, view it, rate the app, follow a page and
 * send feedback, and also runs ads. onCreate reads the image path from the arguments, creates and
 * starts loading a rectangle banner and an interstitial, and starts a three-second countdown.
 * onCreateView builds the screen and puts the banner made in onCreate into its container, so it
 * relies on onCreate having run first. When the countdown ends, the interstitial is shown if it
 * has loaded; otherwise StartAppAd.onBackPressed is called. onDestroy cancels the countdown and
 * releases both ads.
 */
package com.vallanex.photocollage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.StartAppAd;
import com.telnevel.photocollage.R;
import com.telnevel.share.app.AppAdapter;

import java.io.File;
import java.util.List;

public class Main_Share_Fragment extends Fragment implements AdListener,
		InterstitialAdListener {

	RelativeLayout cloud_share_backup_layout;
	String Image_path;
	ImageView share_success_backup_icon, cloud_share_success_thumb;

	/**
	 * Counts countdown ticks, one per onTick call; it is only printed.
	 */
	int time = 0;
	CountDownTimer timer;
	String title;
	private InterstitialAd interstitialAd;
	private AdView adViewBanner, adViewBannerrec;
	RelativeLayout mainlayout, adViewBannerContainer, adViewBannerContainer1;
	RelativeLayout rateus,likeus,feedback;

	/**
	 * The path is also put in the arguments, which the system hands back to a fragment it
	 * recreates through the no-argument constructor below (after a rotation or a process restore).
	 */
	public Main_Share_Fragment(String path) {
		this.Image_path = path;
		Bundle args = new Bundle();
		args.putString("path", path);
		setArguments(args);
	}

	/**
	 * The system calls this constructor when it recreates the fragment, and onCreate then reads
	 * the path back from the arguments.
	 */
	public Main_Share_Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newsavelayout_main_share, null);
		GridView grid_item = (GridView) view.findViewById(R.id.grid_item);
		cloud_share_backup_layout = (RelativeLayout) view
				.findViewById(R.id.cloud_share_backup_layout);

		share_success_backup_icon = (ImageView) view
				.findViewById(R.id.share_success_backup_icon);
		cloud_share_success_thumb = (ImageView) view
				.findViewById(R.id.cloud_share_success_thumb);
		mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);

		adViewBannerContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
		adViewBannerContainer1 = (RelativeLayout) view
				.findViewById(R.id.adViewContainerRectangle);

		// The banner was created in onCreate, which the fragment lifecycle runs before
		// onCreateView, so it exists by this point.
		adViewBannerContainer1.addView(adViewBannerrec);
		
		likeus = (RelativeLayout) view.findViewById(R.id.like);
		rateus = (RelativeLayout) view.findViewById(R.id.rating);
		feedback = (RelativeLayout) view.findViewById(R.id.feedback);
		
		// BitmapFactory.decodeFile returns null for a file it cannot decode, and the thumbnail
		// then shows no image.
		if (Image_path != null) {
			Bitmap myBitmap = BitmapFactory.decodeFile(Image_path);
			cloud_share_success_thumb.setImageBitmap(myBitmap);
		}

		AppAdapter mAdapter = new AppAdapter(getActivity());

		getActivity().getActionBar().hide();
		grid_item.setAdapter(mAdapter);
		grid_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Each grid item is tagged with the name of the target app
				String appName = view.getTag().toString();

				if (appName.contentEquals("Facebook")) {

					Intent i = new Intent(Intent.ACTION_SEND);

					i.setType("image/*");

					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					i.setPackage("com.facebook.katana");
					startActivity(Intent.createChooser(i, "Share"));

				}
				if (appName.contentEquals("WhatsApp")) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/*");
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					i.setPackage("com.whatsapp");
					startActivity(Intent.createChooser(i, "Share"));

				}
				if (appName.contentEquals("Twitter")) {

					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/*");
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					i.setPackage("com.twitter.android");
					startActivity(Intent.createChooser(i, "Share"));

				}
				if (appName.contentEquals("Instagram")) {

					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/*");
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("file://" + Image_path));
					i.setPackage("com.instagram.android");
					startActivity(Intent.createChooser(i, "Share"));

				}

			}
		});

		cloud_share_backup_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				File imageFile = new File(Image_path);
				// JELLY_BEAN_MR2 is API 18 and KITKAT is API 19, so exactly one broadcast is sent.
				// On API 19 and up only the scan request for this one file goes out; on API 18 and
				// below ACTION_MEDIA_MOUNTED is sent instead.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					getActivity().sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.fromFile(imageFile)));
				}
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					getActivity().sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
									.fromFile(imageFile)));
				}
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				startActivity(Intent.createChooser(share, "Share Image"));

			}
		});

		cloud_share_success_thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + Image_path), "image/*");
				startActivity(intent);
			}
		});

		rateus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.zwell.photocollage"));
				// setPackage limits the store link to the store app's package instead of offering
				// a browser.
				i.setPackage("com.android.vending");
				startActivity(i);
			}
		});

		likeus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("fb://page/000000000000000"));
				PackageManager packageManager = getActivity()
						.getPackageManager();
				// MATCH_DEFAULT_ONLY counts only activities that can take this intent as a default
				// action. The same intent object is reused, so only its data changes when it falls
				// back.
				List<ResolveInfo> facebookPackageList = packageManager
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);

				// Fall back to the web page when no app handles the fb:// link
				if (facebookPackageList.size() == 0) {
					intent.setData(Uri
							.parse("https://www.facebook.com/pages/Sample-Page/000000000000000"));

				}
				startActivity(intent);
			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The subject
				// comes from a string resource.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.suggest_d));
				startActivity(emailIntent);
			}
		});
		

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the path constructor and system recreation reach this line with the path in the
		// arguments, so Image_path is restored in either case.
		Image_path = getArguments().getString("path");

		// The banner's placement ID comes from a string resource. The fragment is its listener,
		// and loading starts here so the banner can fill in before or after the view is built.
		adViewBannerrec = new AdView(getActivity(), getResources().getString(
				R.string.fb_code_recbanner), AdSize.RECTANGLE_HEIGHT_250);

		// Set an ad listener
		adViewBannerrec.setAdListener(this);

		// Load an ad
		adViewBannerrec.loadAd();

		// The interstitial loads in the background. Nothing reacts to its load callback; the
		// countdown alone decides whether it is shown.
		interstitialAd = new InterstitialAd(getActivity(),
				"YOUR_PLACEMENT_ID");

		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();

		// The countdown is started in onCreate, so the three seconds run from the fragment's
		// creation, not from when its view appears.
		startCountDownTimer();
	}

	private void startCountDownTimer() {
		// Runs 3000 ms in total with a tick about every 1000 ms. onFinish fires once, unless
		// onDestroy cancels the timer first.
		timer = new CountDownTimer(3000, 1000) {
			public void onFinish() {

				// The ad is shown only if it finished loading within the three seconds; otherwise
				// the StartApp call runs in its place.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					StartAppAd.onBackPressed(getActivity());
				}
			}

			public void onTick(long millisUntilFinished) {

				time++;
				System.out.println("Elasped time in second : " + time);
			}
		}.start();
	}

	/**
	 * Releases both ads and cancels the countdown, so no ad call follows once the screen is gone.
	 */
	@Override
	public void onDestroy() {

		// timer and adViewBannerrec are both set in onCreate, so they are present here.
		timer.cancel();
		adViewBannerrec.destroy();

		if (interstitialAd != null) {
			interstitialAd.destroy();
			// Clearing the field makes the null check in the countdown's onFinish skip this ad.
			interstitialAd = null;
		}
		super.onDestroy();
	}

	public void onAdClicked(Ad ad) {

	}

	public void onAdLoaded(Ad ad) {

	}

	public void onError(Ad ad, AdError adError) {

	}

	/**
	 * Every ad callback below has an empty body, so load, click, error, display and dismissal
	 * events change nothing on this screen.
	 */
	@Override
	public void onAdClicked(com.facebook.ads.Ad ad) {

	}

	@Override
	public void onAdLoaded(com.facebook.ads.Ad ad) {

	}

	@Override
	public void onError(com.facebook.ads.Ad ad, AdError adError) {

	}

	@Override
	public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

	}

}
