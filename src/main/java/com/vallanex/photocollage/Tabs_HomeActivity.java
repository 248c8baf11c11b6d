package com.vallanex.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.picview.FancyFrameAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Collage home: picks the layout a new collage starts with, from a tab of simple layouts (0 to 62,
 * the NormalFrame fragment) and a tab of fancy layouts (256 to 319). Each thumbnail's asset name
 * carries its layout number, e.g. images/grid_buttons/btnFrame07.png or fancyFrame256.png.
 */
public class Tabs_HomeActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	NormalFrame normalFrame;
	GridView gridFancy;
	View tabSimple, tabFancy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs_home);
		tabSimple = findViewById(R.id.tab_simple);
		tabFancy = findViewById(R.id.tab_fancy);
		gridFancy = (GridView) findViewById(R.id.grid_fancy);

		ArrayList<String> fancyList = new ArrayList<String>();
		try {
			for (String name : getAssets().list("images/grid_buttons")) {
				if (name.contains("fancyFrame")) {
					fancyList.add("images/grid_buttons/" + name);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		gridFancy.setAdapter(new FancyFrameAdapter(this, fancyList));
		gridFancy.setOnItemClickListener(this);

		normalFrame = new NormalFrame();
		getSupportFragmentManager().beginTransaction().add(R.id.tab_content, normalFrame).commit();
		tabSimple.setSelected(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindSimpleTab();
	}

	/** The fragment's grid exists once its view is made; it has no click handling of its own. */
	private void bindSimpleTab() {
		normalFrame.view.setOnItemClickListener(this);
		// the layout's hint is the saved-work tabs' own
		normalFrame.getView().findViewById(R.id.first_text).setVisibility(View.GONE);
	}

	/**
	 * Switches tabs. The simple tab's fragment is detached and attached again, so its view (and
	 * its list of thumbnails) is made anew each time it is shown.
	 */
	public void onTabClick(View v) {
		boolean simple = v == tabSimple;
		tabSimple.setSelected(simple);
		tabFancy.setSelected(!simple);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (simple) {
			ft.attach(normalFrame);
		} else {
			ft.detach(normalFrame);
		}
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
		gridFancy.setVisibility(simple ? View.GONE : View.VISIBLE);
		if (simple) {
			bindSimpleTab();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = (String) view.findViewById(R.id.frame_button).getTag();
		Intent intent = new Intent(this, Collage_Activity.class);
		intent.putExtra("tag", Integer.parseInt(path.replaceAll("\\D", "")));
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Main_Load.class);
		intent.putExtra("backpress", "Backpress");
		startActivity(intent);
		finish();
	}
}
