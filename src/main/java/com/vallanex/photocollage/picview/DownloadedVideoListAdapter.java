/*
 * Adapts a list of VideoItem objects to views, one inflated frame layout per row showing the
 * item's bitmap. The adapter holds the caller's list itself, so getVideoList and getVideoItem read
 * the same objects the caller changes, and setLoadImage decides whether rows built afterwards get
 * a thumbnail.
 */
package com.vallanex.photocollage.picview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnevel.photocollage.R;

import java.util.ArrayList;

public class DownloadedVideoListAdapter extends BaseAdapter {

	private Activity mActivity;

	private ArrayList<VideoItem> mVideoList;
	/**
	 * Static, so each new adapter replaces the inflater for all instances.
	 */
	private static LayoutInflater inflater = null;
	Context context;
	private ArrayList<View> mStactViewArray;
	private Boolean loadImage = true;

	public DownloadedVideoListAdapter(Activity activity, ArrayList<VideoItem> videoList) {
		this.mActivity = activity;
		mVideoList = new ArrayList<VideoItem>();
		mVideoList = videoList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mVideoList.size();
	}

	/**
	 * Returns the position, not the VideoItem; getVideoItem gives the data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public VideoItem getVideoItem(int index) {
		return mVideoList.get(index);
	}

	public ArrayList<VideoItem> getVideoList() {
		return this.mVideoList;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		VideoItem listItem;
		View vi = null;

		if (position <= mVideoList.size()) {
			listItem = mVideoList.get(position);

			// A new row is inflated on every call; convertView is not reused.
			vi = inflater.inflate(R.layout.normal_frame_app_view, null);



			// Any exception here is swallowed, leaving the row without a thumbnail; a null bitmap
			// also leaves the image unset.
			if (loadImage) {
				try {

					listItem.getLocalPath();
					ImageView thumb_image = (ImageView) vi.findViewById(R.id.image);

					Bitmap image = mVideoList.get(position).getImage();


					if (image != null) {
						thumb_image.setImageBitmap(image);
					}
				} catch (Exception e) {
				}
			}

		}
		return vi;
	}

	public void setLoadImage(Boolean v) {
		loadImage = v;
	}
}
