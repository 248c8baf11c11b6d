package com.vallanex.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The photo editor's save screen: shows Save_All_Fragment for the picture saved at the "uri" extra.
 */
public class Activity_Save_All extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new Save_All_Fragment(getIntent().getStringExtra("uri")))
					.commit();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main_Load.class);
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);
		if (WorkSpace.Multi_Activity != null) {
			WorkSpace.Multi_Activity.finish();
		}
		finish();
	}
}
