/*
 * Shows the app_information layout and nothing else; Back starts Main_Load with a backpress extra
 * and finishes this screen instead of only closing it.
 */
package com.vallanex.photocollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telnevel.photocollage.R;

/**
 * Help: what each tile of the home screen does.
 */
public class App_Information extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_information);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main_Load.class);
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);
		finish();
	}
}
