package com.telnevel.share.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevel.photocollage.R;

/**
 * The share screens' grid of target apps: a tile (icon and name) for each. A tile's tag is the
 * app's name, which the screens' click handlers compare word for word.
 */
public class AppAdapter extends BaseAdapter {
	static final String[] NAMES = { "Facebook", "WhatsApp", "Twitter", "Instagram" };
	static final int[] ICONS = { R.drawable.share_facebook, R.drawable.share_whatsapp,
			R.drawable.share_twitter, R.drawable.share_instagram };
	Context mContext;

	public AppAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.share_app_item, parent, false);
		}
		((ImageView) v.findViewById(R.id.share_app_icon)).setImageResource(ICONS[position]);
		((TextView) v.findViewById(R.id.share_app_name)).setText(NAMES[position]);
		v.setTag(NAMES[position]);
		return v;
	}
}
