/*
 * onCreate gathers the tab views and opens the first page; onTabClick then builds a fresh page
 * fragment for the tapped tab, marks only that tab selected and swaps the page into tab_content.
 * Back returns to Main_Load.
 */
package com.telnevel.photocollage.saveview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.Main_Load;

/**
 * Browser of the saved work: a tab for each folder the editors save to (collages, scrapbooks, film
 * strips and edited photos).
 */
public class AppView_Home extends FragmentActivity {
	View[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_view_home);
		// The index order ties each tab to its page in onTabClick, and any view not among the
		// first three opens the photo editor page.
		tabs = new View[] { findViewById(R.id.tab_collage), findViewById(R.id.tab_scrap),
				findViewById(R.id.tab_film_strip), findViewById(R.id.tab_photo_editor) };
		onTabClick(tabs[0]);
	}

	public void onTabClick(View v) {
		Fragment page;
		if (v == tabs[0]) {
			page = new PhotoCollage_View();
		} else if (v == tabs[1]) {
			page = new Scrap_Book_View();
		} else if (v == tabs[2]) {
			page = new Film_strip_view();
		} else {
			page = new Photo_Editor_View();
		}
		for (View tab : tabs) {
			tab.setSelected(tab == v);
		}
		// replace removes the page shown before, so only one page shows at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, page).commit();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main_Load.class);
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);
		finish();
	}
}
