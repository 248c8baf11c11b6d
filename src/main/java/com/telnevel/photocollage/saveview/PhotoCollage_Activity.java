/*
 * Lists the pictures saved in the collage folder on external storage as a grid, opening one in an
 * image viewer on tap and offering delete, share or cancel on long press. onCreate builds the
 * folder path, then GetAllDownloadedVideos empties the list and browseTo scans the folder,
 * decoding each file into a bitmap item that carries its path and title. addVideoList then binds
 * that same list to the grid adapter, so grid positions index straight into it and a delete must
 * update both the list and the adapter. Tapping the hint text opens Tabs_HomeActivity and finishes
 * this screen.
 */
package com.telnevel.photocollage.saveview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.Tabs_HomeActivity;
import com.vallanex.photocollage.picview.DownloadedVideoListAdapter;
import com.vallanex.photocollage.picview.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoCollage_Activity extends Activity {

	GridView listview;
	ArrayList<VideoItem> list;

	String real_Path;
	String IMAGE_SAVE_PATH="";
	DownloadedVideoListAdapter imadpter;
	String path;
	File currentDirectory = new File("/");
	ArrayList<String> pathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_frame);
		listview = (GridView) findViewById(R.id.grid);
		TextView first_text = (TextView) findViewById(R.id.first_text);

		// Must be set before GetAllDownloadedVideos runs, because browseToRoot reads it to find
		// the folder to scan.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/"+ getString(R.string.main_fol)+"/"+getString(R.string.collage_name);

		// The scan has to fill the list before addVideoList builds the adapter and before the
		// isEmpty check below reads it.
		GetAllDownloadedVideos();
		addVideoList(list);

		first_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PhotoCollage_Activity.this,
						Tabs_HomeActivity.class));
				finish();
			}
		});

		// The hint shows only while the folder has no picture to list.
		first_text.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position indexes the list field directly, which only works because the adapter
				// was built on that same list.
				String path_img = list.get(position).getLocalPath();
				File file = new File(path_img);

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				startActivity(intent);
			}
		});
	}

	public void addVideoList(ArrayList<VideoItem> video_List) {
		// The adapter is built on the list field, not on the argument, so the grid and the click
		// handlers share one list.
		imadpter = new DownloadedVideoListAdapter(PhotoCollage_Activity.this, list);
		listview.setAdapter(imadpter);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,	final int position, long id) {

				String path_img = list.get(position).getLocalPath();
				final File file = new File(path_img);

				AlertDialog.Builder builder = new AlertDialog.Builder(PhotoCollage_Activity.this);

				builder.setTitle(R.string.choose_options);

				builder.setIcon(R.mipmap.ic_launcher);

				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(PhotoCollage_Activity.this, android.R.layout.select_dialog_item);

				adapter.add(getString(R.string.delete));
				adapter.add(getString(R.string.share));
				adapter.add(getString(R.string.cancel));

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, int which) {

						// which is the option's index in the order added above: 0 delete, 1 share,
						// 2 cancel.
						if (which == 0) 
						{
							new AlertDialog.Builder(PhotoCollage_Activity.this).setTitle(R.string.confirm).setMessage(getString(R.string.are_u_sure_clear))
										.setIcon(R.mipmap.ic_launcher)
										.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialogInterface,int whichButton) {
																	dialogInterface.dismiss();
														}}).setPositiveButton(R.string.ok,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialogInterface,	int whichButton) {
																		 	// The file goes, then its entry; the adapter has to be
																		 	// told so the grid redraws.
																		 	file.delete();
																		 	// position is the long-pressed index captured as
																		 	// final when the menu opened.
																		 	list.remove(position);
																	        imadpter.notifyDataSetChanged();
																	}}).create().show();
						}
						
						if (which == 1) {

							Intent iShare = new Intent(Intent.ACTION_SEND);
							iShare.setType("image/*");
							iShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							startActivity(Intent.createChooser(iShare, "Share Image"));
						}
								
						
						if (which == 2) {

							dialog.dismiss();
						}
						
						
					}
				});

				builder.show();
				return true;
			}
		});
	}

	/**
	 * The list is created on the first call and cleared on later ones, so a rescan replaces
	 * entries rather than appending duplicates.
	 */
	public void GetAllDownloadedVideos() {
		if (list == null)
			list = new ArrayList<VideoItem>();
		else
			list.clear();
		
		browseToRoot();
	}

	private void browseToRoot() {
		String root = new File(IMAGE_SAVE_PATH).toString();
		browseTo(new File(root));
	}

	private void browseTo(final File aDirectory) {
		// A missing folder is created so the scan finds an empty directory instead of skipping the
		// listing.
		if (!aDirectory.exists()) {
			aDirectory.mkdirs();
		}

		if (aDirectory.isDirectory()) {
			// Stored so its path length can strip the directory prefix from each file path below,
			// and so fill can do the same later.
			currentDirectory = aDirectory;
			File[] fileList = aDirectory.listFiles();
			// listFiles returns null on an I/O error, so both null and empty leave the list
			// unchanged.
			if (fileList != null && fileList.length != 0) {
				try {
					// Pauses the calling thread 10 ms before the loop.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The +1 in the substrings below skips the separator after the directory path.
				int currentPathStringLength = currentDirectory.getAbsolutePath().length();

				for (File file : fileList) {

					VideoItem videoItem = new VideoItem();

					// title is the file name without its directory and a 4-char extension
					int subtract = file.getAbsolutePath().length() - Math.min(4, file.getName().length());

					// Directory "/sdcard/A/B" (11 chars) and file "/sdcard/A/B/pic1.jpg" (20
					// chars) give substring(12, 16), "pic1". A file name under 4 chars gives an
					// empty title.
					videoItem.setTitle(file.getAbsolutePath().substring(currentPathStringLength + 1,subtract));

					videoItem.setLocalPath(file.getAbsolutePath());

					// BitmapFactory.decodeFile returns null for a file it cannot decode, so such
					// an entry is still added with a null bitmap.
					Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
					list.add(new VideoItem(file.getAbsolutePath(), true, image,
							file.getAbsolutePath().substring(currentPathStringLength + 1, subtract)));
				}
			}
		}

	}

	/**
	 * Appends path-only items with no bitmap; titles are cut relative to currentDirectory, so the
	 * files must lie directly in the directory the last browseTo stored.
	 */
	public void fill(File[] files) {

		// A null or empty array adds nothing.
		if (files != null && files.length != 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int currentPathStringLength = currentDirectory.getAbsolutePath().length();

			for (File file : files) {

				VideoItem videoItem = new VideoItem();

				int subtract = file.getAbsolutePath().length() - Math.min(4, file.getName().length());
				
				videoItem.setTitle(file.getAbsolutePath().substring(currentPathStringLength + 1,subtract));

				videoItem.setLocalPath(file.getAbsolutePath());
				list.add(videoItem);
			}
		}
	}
}
