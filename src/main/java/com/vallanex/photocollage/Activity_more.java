package com.vallanex.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telnevel.photocollage.R;

/**
 * More apps: a link to the maker's page on the store's web site, which lists the maker's apps.
 */
public class Activity_more extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}

	public void onButtonStore(View v) {
		// The maker's name is the package's second part, as in com.<maker>.<app>.
		String maker = getPackageName().split("\\.")[1];
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=" + maker)));
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main_Load.class);
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);
		finish();
	}
}
