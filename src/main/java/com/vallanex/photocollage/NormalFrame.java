/*
 * Fills a grid with the frame button images bundled in the app's assets. onCreateView lists the
 * "images/grid_buttons" asset folder, keeps each file whose name contains "btnFrame" as a full
 * asset path, and hands that list to NormalFrameAdapter.
 */
package com.vallanex.photocollage;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.picview.NormalFrameAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NormalFrame extends Fragment {
	/**
	 * Holds asset-relative paths such as "images/grid_buttons/" plus a file name. The 64 is only
	 * the starting capacity.
	 */
	ArrayList<String> pathList = new ArrayList<String>(64);
	NormalFrameAdapter adapter;
	GridView view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.normal_frame, null);
		view = (GridView) v.findViewById(R.id.grid);
		AssetManager aManager = getActivity().getAssets();
		String[] files = null;
		try {
			files = getActivity().getAssets().list("images/grid_buttons");

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The list is a field that outlives the view, so clearing it keeps a rebuilt view from
		// adding every path a second time.
		pathList.clear();
		for (int i = 0; i < files.length; i++) {
			String name = files[i];
			// A case-sensitive substring test: a name like "btnFrame3.png" is kept, while
			// "btnGrid1.png" is skipped. The kept paths stay in the order list() returned.
			if (name.contains("btnFrame")) {
				InputStream input = null;
				try {
					input = aManager.open("images/grid_buttons/" + name);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only the path string goes to the adapter, and it is added even when the open
				// call above failed.
				pathList.add("images/grid_buttons/" + name);
			}
		}
		adapter = new NormalFrameAdapter(getActivity(), pathList);
		view.setAdapter(adapter);
		return v;
	}

}
