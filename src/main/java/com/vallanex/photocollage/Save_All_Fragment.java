/*
 * Shows the image that was just saved and offers ways to share it, view it, rate the app, follow a
 * page or send feedback, while it runs ads for the screen. The image path comes from the host
 * activity's "uri" intent extra when present, and otherwise from the path handed to the
 * constructor. onCreate runs before onCreateView: it builds the rectangle banner and the
 * interstitial and starts a three-second countdown. onCreateView then fills the layout, attaches
 * that banner and turns each click into an outgoing intent. When the countdown ends, it shows the
 * interstitial if one has loaded, or else passes the activity to the StartApp library. onDestroy
 * stops the countdown and releases both ads.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class Save_All_Fragment extends Fragment implements AdListener,InterstitialAdListener{
	
	
	RelativeLayout cloud_share_backup_layout;
	ImageView share_success_backup_icon;
	ImageView cloud_share_success_thumb;
	TextView cloud_share_success_tips,cloud_share_success_path;
	RelativeLayout likeus,rateus,feedback;
	/**
	 * Image_path holds the "uri" extra and wins over fragment_Path in every handler below. title
	 * holds the "share" extra and only decides whether the name and path labels are hidden.
	 */
	String Image_path,title;
	String fragment_Path;
	 private AdView adViewBanner;
private AdView adViewBannerrec;
	 RelativeLayout adViewBannerContainer,adViewBannerContainer1,mainlayout;
	 TextView pic_done_txt;
	 /**
	  * Counts countdown ticks for the log line; nothing else reads it.
	  */
	 int time=0;
	/**
	 * The path given here is used only when the host intent has no "uri" extra. It is kept in the
	 * arguments too, which the system hands back to a fragment it recreates through the
	 * no-argument constructor below (after a rotation or a process restore).
	 */
	public Save_All_Fragment(String fragPath){
		fragment_Path=fragPath;
		Bundle args=new Bundle();
		args.putString("path",fragPath);
		setArguments(args);
	}
	/**
	 * Leaves fragment_Path unset, so onCreate must take it from the arguments.
	 */
	public Save_All_Fragment(){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.newsavelayout, null);
		GridView grid_item=(GridView)view.findViewById(R.id.grid_item);
		cloud_share_backup_layout=(RelativeLayout)view.findViewById(R.id.cloud_share_backup_layout);
		share_success_backup_icon=(ImageView)view.findViewById(R.id.share_success_backup_icon);
		cloud_share_success_thumb=(ImageView)view.findViewById(R.id.cloud_share_success_thumb);
		cloud_share_success_tips=(TextView)view.findViewById(R.id.cloud_share_success_tips);
		cloud_share_success_path=(TextView)view.findViewById(R.id.cloud_share_success_path);
		likeus=(RelativeLayout)view.findViewById(R.id.like);
		rateus=(RelativeLayout)view.findViewById(R.id.rating);
		feedback=(RelativeLayout)view.findViewById(R.id.feedback);
		
		adViewBannerContainer=(RelativeLayout)view.findViewById(R.id.adViewContainer);
		adViewBannerContainer1=(RelativeLayout)view.findViewById(R.id.adViewContainerRectangle);
		// adViewBannerrec was built in onCreate, which the lifecycle runs before this method, so
		// it is already set here.
		adViewBannerContainer1.addView(adViewBannerrec);
		pic_done_txt=(TextView)view.findViewById(R.id.pic_done_txt);
		mainlayout=(RelativeLayout)view.findViewById(R.id.mainlayout);
		pic_done_txt.setText(R.string.after_save);
		// If the intent has no extras, getExtras() returns null and the call throws. The catch
		// then leaves both fields as they were, so with null fields the screen falls back to
		// fragment_Path.
		try{
			Image_path=getActivity().getIntent().getExtras().getString("uri");
			title=getActivity().getIntent().getExtras().getString("share");
		}catch(Exception e){
			e.printStackTrace();
		}
		getActivity().getActionBar().hide();
		// A non-null share extra hides the name and path labels; they are still filled in below,
		// just not shown.
		if(title!=null)
		{
			cloud_share_success_tips.setVisibility(View.GONE);
			cloud_share_success_path.setVisibility(View.GONE);
		}
		if(Image_path!=null)
		{
			// decodeFile returns null for a file it cannot read or decode, and passing that null
			// clears the thumbnail rather than throwing.
			Bitmap b=BitmapFactory.decodeFile(Image_path);
			File f=new File(Image_path);			
			cloud_share_success_tips.setText(f.getName());
			cloud_share_success_thumb.setImageBitmap(b);
			// A path containing ".jpg" anywhere is shown as it is. Any other path is shown with
			// its last segment appended, so "/x/y" displays as "/x/yy".
			if(Image_path.contains(".jpg"))
			cloud_share_success_path.setText(Image_path);
			else
				cloud_share_success_path.setText(Image_path+f.getName());
		}else{

			// Uses the same display rules on the constructor path, which must be non-null here
			// because new File(null) throws.
			Bitmap b=BitmapFactory.decodeFile(fragment_Path);
			File f=new File(fragment_Path);			
			cloud_share_success_tips.setText(f.getName());
			cloud_share_success_thumb.setImageBitmap(b);
			if(fragment_Path.contains(".jpg"))
			cloud_share_success_path.setText(fragment_Path);
			else
				cloud_share_success_path.setText(fragment_Path+f.getName());
		}
			AppAdapter mAdapter=new AppAdapter(getActivity());
			grid_item.setAdapter(mAdapter);
			
			// The tapped cell's tag must be set, since toString on a null tag throws. It is
			// matched against four labels. A match sends an image intent restricted to that
			// label's package, wrapped in a chooser. A tag that matches none of the labels does
			// nothing.
			grid_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            String name=view.getTag().toString();
		            if(name.contentEquals("Facebook"))
		            {
		            	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    			shareIntent.setType("image/*");
		    			shareIntent.setAction(Intent.ACTION_SEND);
		    			if(Image_path!=null)
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+Image_path));
		    			else
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+fragment_Path));
		    			// setPackage lets only that one app resolve the intent, so the chooser
		    			// offers just it.
		    			shareIntent.setPackage("com.facebook.katana");
		    			startActivity(Intent.createChooser(shareIntent,"Share"));
		            }
		            if(name.contentEquals("WhatsApp"))
		            {
		            	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    			shareIntent.setType("image/*");
		    			shareIntent.setAction(Intent.ACTION_SEND);
		    			if(Image_path!=null)
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+Image_path));
		    			else
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+fragment_Path));
		    			shareIntent.setPackage("com.whatsapp");
		    			startActivity(Intent.createChooser(shareIntent,"Share"));
		            }
		            if(name.contentEquals("Twitter"))
		            {
		            	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    			shareIntent.setType("image/*");
		    			shareIntent.setAction(Intent.ACTION_SEND);
		    			if(Image_path!=null)
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+Image_path));
		    			else
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+fragment_Path));
		    			shareIntent.setPackage("com.twitter.android");
		    			startActivity(Intent.createChooser(shareIntent, "Share"));
		            }
		            if(name.contentEquals("Instagram"))
		            {
		            	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    			shareIntent.setType("image/*");
		    			shareIntent.setAction(Intent.ACTION_SEND);
		    			if(Image_path!=null)
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+Image_path));
		    			else
		    				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+fragment_Path));
		    			shareIntent.setPackage("com.instagram.android");
		    			startActivity(Intent.createChooser(shareIntent,"Share"));
		            }
		        }
		    });
		
		// A general share, where any app that accepts an image can be picked.
		cloud_share_backup_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/*");
				File file_share;
				if(Image_path==null)
					file_share= new File(fragment_Path);
				else
				file_share= new File(Image_path);
				// The two SDK checks cover every version with no overlap. API 19 and up sends a
				// scan-file broadcast and anything below 19 sends a media-mounted one, so each tap
				// sends exactly one; on API 18, for example, only the mounted broadcast goes out.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(file_share)));}
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.fromFile(file_share)));}
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file_share));
				startActivity(Intent.createChooser(send, "Share Image"));	
			} 
		});
		
		cloud_share_success_thumb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the saved file in whichever app handles ACTION_VIEW for images.
				Intent intent = new Intent();            
		        intent.setAction(Intent.ACTION_VIEW);                   
		        if(Image_path!=null)
		        intent.setDataAndType(Uri.parse("file://"+Image_path), "image/*");
		        else
		        	intent.setDataAndType(Uri.parse("file://"+fragment_Path), "image/*");
		        startActivity(intent);
			}
		});
		rateus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
		                Uri.parse("https://play.google.com/store/apps/details?id=com.example.photocollage"));
				// Restricts the listing link to the store app's package, so a browser cannot take
				// it.
				intent.setPackage("com.android.vending");
				startActivity(intent);
			}
		});
		
		
		likeus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("fb://page/100000000000000"));
				// MATCH_DEFAULT_ONLY counts only activities that a plain startActivity could
				// launch. An empty list therefore means the page link has no handler, and the web
				// address replaces it.
				List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list.size() == 0) {
					/*
					 * fb is not installed. Open link within the default
					 * browser
					 */
					intent.setData(Uri.parse("https://www.facebook.com/pages/Sample-Page/100000000000000"));
				}
				startActivity(intent);
			}
		});
		
		
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the choice to mail apps, and the subject
				// comes from a string resource.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+"feedback@mail.example"));
				        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.suggest_d));
				        startActivity(emailIntent);	
			}
		});
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the path used there is the one read from the arguments
		// here.
		fragment_Path=getArguments().getString("path");
	// Building and loading the banner here means it already exists when onCreateView attaches it.
	adViewBannerrec = new AdView(getActivity(), getResources().getString(R.string.fb_code_recbanner), AdSize.RECTANGLE_HEIGHT_250);
			adViewBannerrec.setAdListener(this);
			adViewBannerrec.loadAd();
		
		interstitialAd = new InterstitialAd(getActivity(),"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
		// The countdown starts with the fragment, so its three seconds run while both ads are
		// loading.
		this.startCountDownTimer();	
		Appirater.appLaunched(getActivity());	
	}
	
	
	
	private InterstitialAd interstitialAd;
	CountDownTimer timer; 
	private void startCountDownTimer()
	{
	     // 3000 ms in total at 1000 ms steps: onTick fires about once a second and onFinish comes
	     // about three seconds after start.
	     timer = new CountDownTimer(3000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				time++;
				System.out.println("Elasped time in second : "+time);
			}
			
			@Override
			public void onFinish() {
				// The interstitial is shown only if it was created and has finished loading. In
				// every other case the activity goes to StartAppAd.onBackPressed.
				if(interstitialAd!=null&&interstitialAd.isAdLoaded())
				interstitialAd.show();
				else
				StartAppAd.onBackPressed(getActivity());	
			}
		}.start();
	}
	
	
	@Override
	public void onDestroy() {
		// Only the rectangle banner is created and destroyed by this fragment; the bottom
		// container is looked up but never filled. The countdown is cancelled, so no ad call
		// follows once the screen is gone, and the interstitial is set to null.
		timer.cancel();
		adViewBannerrec.destroy();
		if(interstitialAd!=null)
		{
			interstitialAd.destroy();
			interstitialAd=null;
		}
		super.onDestroy();
	}
	public void onAdClicked(Ad arg0) {
		
	}
	public void onAdLoaded(Ad arg0) {
		
	}
	@Override
	public void onError(com.facebook.ads.Ad arg0, AdError arg1) {
		
	}
	@Override
	public void onAdClicked(com.facebook.ads.Ad arg0) {
		
	}
	@Override
	public void onAdLoaded(com.facebook.ads.Ad arg0) {
		
	}
	@Override
	public void onInterstitialDismissed(com.facebook.ads.Ad arg0) {
		
	}
	@Override
	public void onInterstitialDisplayed(com.facebook.ads.Ad arg0) {
		
	}

}
