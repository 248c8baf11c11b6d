/*
 * Shows the pictures in the collage folder as a grid inside a fragment, holding them as plain
 * absolute path strings rendered by Image_View_Adapter. onCreateView builds the folder path,
 * rescans it through GetAllDownloadedVideos and browseTo, and binds the resulting list to the
 * grid. A long press stores the pressed index in deleteposition, which the delete confirmation and
 * share handlers later read back. Delete removes the file and its entry, sends a media broadcast
 * chosen by API level and then refreshes the adapter; share sends the same broadcast before
 * offering the chooser. Tapping the hint text opens Film_Strip_Home_Activity and finishes the host
 * activity.
 */
package com.telnevel.photocollage.saveview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telnevel.photo.photoeditornew.GalleryModel;
import com.telnevel.photo.photoeditornew.ImageAdapter_Folder;
import com.telnevel.photocollage.R;
import com.telnevel.photocollage.filmstrip.Film_Strip_Home_Activity;
import com.vallanex.photocollage.picview.DownloadedVideoListAdapter;
import com.vallanex.photocollage.picview.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoCollage_View extends Fragment {

	GridView listview;
	/**
	 * Created at declaration, so GetAllDownloadedVideos normally only clears it.
	 */
	ArrayList<String> list = new ArrayList<String>();

	String real_Path;
	/**
	 * Static, so every instance shares one value; each onCreateView rewrites it before scanning.
	 */
	private static String IMAGE_SAVE_PATH = "";
	DownloadedVideoListAdapter imadpter;
	String path;
	File currentDirectory = new File("/");
	ArrayList<String> pathList = new ArrayList<String>(64);
	private ImageAdapter_Folder imageAdapter;
	private ArrayList<GalleryModel> galleryModels;
	private Image_View_Adapter imageAdapter_all;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.normal_frame, null);

		listview = (GridView) v.findViewById(R.id.grid);
		TextView first_text = (TextView) v.findViewById(R.id.first_text);

		// Must be set before GetAllDownloadedVideos, since browseToRoot reads it.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/"+ getString(R.string.main_fol)+ "/"+getString(R.string.collage_name);

		GetAllDownloadedVideos();
		imageAdapter_all = new Image_View_Adapter(getActivity(), list, null);
		listview.setAdapter(imageAdapter_all);

		first_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),Film_Strip_Home_Activity.class));
				getActivity().finish();
			}
		});

		// The hint is hidden only when the scan found at least one path; otherwise it keeps the
		// visibility the layout gives it.
		if (!list.isEmpty()) {
			first_text.setVisibility(View.GONE);
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Each entry is an absolute path, so it turns straight back into a File.
				String path_img = list.get(position);
				File file = new File(path_img);

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				startActivity(intent);
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				// Kept in a field because the dialog listener below names its own parameter
				// position, which hides this one.
				deleteposition = position;

				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				alert.setTitle(R.string.choose_options);

				alert.setIcon(R.mipmap.ic_launcher);

				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);

				adapter.add(getString(R.string.delete));
				adapter.add(getString(R.string.share));
				adapter.add(getString(R.string.cancel));

				alert.setAdapter(adapter,new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog,int position) {

								if (position == 0) {
									new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm).setMessage(getString(R.string.are_u_sure_clear))
											.setIcon(R.mipmap.ic_launcher)
											.setNegativeButton(R.string.cancel,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface,int whichButton) {
															dialogInterface.dismiss();
														}})
											.setPositiveButton(R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface,int whichButton) {
															// deleteposition is read when OK is pressed, so it
															// still names the entry that was long-pressed.
															File file = new File(list.get(deleteposition));
															file.delete();
															list.remove(deleteposition);
															// JELLY_BEAN_MR2 is 18 and KITKAT is 19, so the two
															// tests split all API levels: 19 and up get only the
															// scan-file broadcast, 18 and below only the mounted
															// one.
															if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
																getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
															}
															if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
																getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(file)));
															}
															// Runs after the entry is removed so the grid
															// redraws without it.
															imageAdapter_all.notifyDataSetChanged();
														}}).create().show();
								}
								if (position == 1) {

									Intent iShare = new Intent(Intent.ACTION_SEND);
									iShare.setType("image/*");
									// Uses the stored long-press index, because position here is
									// the option index.
									File file = new File(list.get(deleteposition));

									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
										getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
									}
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
										getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.fromFile(file)));
									}

									iShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

									startActivity(Intent.createChooser(	iShare, getResources().getString(R.string.share_images)));
								}
								if (position == 2) {
									dialog.dismiss();
								}
							}
						});
				alert.show();

				return true;
			}
		});

		return v;
	}

	/**
	 * Has an empty body; the grid is bound in onCreateView.
	 */
	public void addVideoList(ArrayList<VideoItem> video_List) {
	}

	/**
	 * Clearing first means a rescan replaces the paths rather than adding to them.
	 */
	public void GetAllDownloadedVideos() {
		if (list == null)
			list = new ArrayList<String>();
		else
			list.clear();
		
		browseToRoot();

	}

	private void browseToRoot() {
		String root = new File(IMAGE_SAVE_PATH).toString();
		browseTo(new File(root));
	}

	private void browseTo(final File aDirectory) {
		// A missing folder is created so the scan sees an empty directory instead of skipping it.
		if (!aDirectory.exists()) {
			aDirectory.mkdirs();
		}
		if (aDirectory.isDirectory()) {
			currentDirectory = aDirectory;
			File[] fileList = aDirectory.listFiles();
			// listFiles returns null on an I/O error; null or empty leaves the list empty.
			if (fileList != null && fileList.length != 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				int currentPathStringLength = currentDirectory.getAbsolutePath()
						.length();

				for (File file : fileList) {

					VideoItem videoItem = new VideoItem();

					// title is the file name without its directory and a 4-char extension
					int subtract = file.getAbsolutePath().length() - Math.min(4, file.getName().length());

					// Folder "/sdcard/A/B" and file "/sdcard/A/B/pic1.jpg" give "pic1". A name
					// under 4 chars gives an empty title.
					videoItem.setTitle(file
							.getAbsolutePath()
							.substring(currentPathStringLength + 1, subtract));

					// Every entry of the folder goes in as its absolute path, in the order
					// listFiles returns.
					list.add(file.getAbsolutePath());
				}
			}
		}

	}

	/**
	 * Appends the absolute paths of the given files; a null or empty array adds nothing.
	 */
	public void fill(File[] files) {

		if (files != null && files.length != 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int currentPathStringLength = currentDirectory.getAbsolutePath()
					.length();

			for (File file : files) {

				VideoItem videoItem = new VideoItem();

				int subtract = file.getAbsolutePath().length() - Math.min(4, file.getName().length());

				videoItem.setTitle(file
						.getAbsolutePath()
						.substring(currentPathStringLength + 1, subtract));

				videoItem.setLocalPath(file.getAbsolutePath());
				list.add(file.getAbsolutePath());

			}
		}
	}

	/**
	 * Written on each long press and read by the delete and share handlers; a second long press
	 * before OK changes which entry they act on.
	 */
	int deleteposition;
}
