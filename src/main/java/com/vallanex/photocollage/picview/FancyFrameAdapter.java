/*
 * Shows frame images stored as app assets, one inflated view per item. Each getView call sorts the
 * name list in place, opens the asset at that position and decodes it into the view's ImageView,
 * whose tag is set to the asset path so the chosen frame can be read back from the view.
 */
package com.vallanex.photocollage.picview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnevel.photocollage.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class FancyFrameAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> OrgList = new ArrayList<String>();

	public FancyFrameAdapter(Context ctx, ArrayList<String> OrgList) {
		this.OrgList.clear();

		this.mContext = ctx;
		// Holds the caller's list, so the sorting in getView reorders it for the caller too.
		this.OrgList = OrgList;
	}

	@Override
	public int getCount() {
		return OrgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the asset path; the path is on the ImageView's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.fancyframe_view, null, false);
		ImageView button = (ImageView) v.findViewById(R.id.frame_button);
		// Sorted before indexing so positions follow natural String order of the asset paths,
		// whatever order the list arrived in.
		Collections.sort(OrgList);
		String p = OrgList.get(position);
		InputStream ims = null;
		try {
			// An asset that fails to open is logged, and ims stays null.
			ims = mContext.getAssets().open(p);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Bitmap bit = null;
		try {
			bit = BitmapFactory.decodeStream(ims);
		} catch (Exception e) {
			e.printStackTrace();
		}

		button.setTag(p);
		button.setImageBitmap(bit);

		return v;
	}

}
