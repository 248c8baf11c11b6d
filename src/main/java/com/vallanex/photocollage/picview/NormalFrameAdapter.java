/*
 * Lists the plain frame images held as app assets, building a fresh view for each position.
 * getView sorts the shared name list in place, then loads the asset at that index into the view's
 * ImageView and tags it with the asset path, so a handler can tell which frame was picked.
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

public class NormalFrameAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> OrgList = new ArrayList<String>();

	public NormalFrameAdapter(Context ctx, ArrayList<String> OrgList) {
		this.OrgList.clear();

		this.mContext = ctx;
		// The list is kept by reference, so the in-place sort in getView also changes the caller's
		// copy.
		this.OrgList = OrgList;
	}

	@Override
	public int getCount() {
		return OrgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position rather than the path; the path sits on the ImageView's tag.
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
		View v = mInflater.inflate(R.layout.frame_normal_view, null, false);
		ImageView button = (ImageView) v.findViewById(R.id.frame_button);
		// Sorting on each call keeps position lookups in natural String order of the paths, even
		// after the caller adds names.
		Collections.sort(OrgList);
		String p = OrgList.get(position);
		InputStream ims = null;
		try {
			// An open failure is only logged, leaving ims null.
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
