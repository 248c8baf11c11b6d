/*
 * Lists the files in one save folder on external storage as a grid, and lets the user open, share
 * or delete each one. onCreateView builds the folder path, fills `list` through
 * GetAllDownloadedVideos, browseToRoot and browseTo, and hands that same list to an
 * Image_View_Adapter in files mode. The adapter keeps the list by reference, so a deletion here
 * shows in the grid once notifyDataSetChanged runs. A tap opens the file in an image viewer. A
 * long press opens a delete/share/cancel menu. When the folder is empty, a text link stays visible
 * that starts Film_Strip_Home_Activity and finishes the current activity.
 */
package com.telnevel.photocollage.saveview;

import android.annotation.SuppressLint;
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

@SuppressLint({ "NewApi", "InlinedApi" })
public class Film_strip_view extends Fragment{
	GridView listview;
	ArrayList<String> list=new ArrayList<String>();
	// browseTo sets this. Both browseTo and fill use the length of its path to find where each
	// file name starts.
	File currentDirectory = new File("/");
	ArrayList<String> pathList = new ArrayList<String>(64);
	private Image_View_Adapter imageAdapter_all;	
	int deleteposition;
	DownloadedVideoListAdapter imadpter;
	// Static, so every instance shares it. browseToRoot reads it, so onCreateView must set it
	// before browsing starts.
	private static String IMAGE_SAVE_PATH = "";
	String real_Path;
	String path;
	private ArrayList<GalleryModel> galleryModels;
	private ImageAdapter_Folder imageAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.normal_frame, null);
		listview = (GridView)v.findViewById(R.id.grid);
		TextView first_text=(TextView)v.findViewById(R.id.first_text);
		// Must run before GetAllDownloadedVideos, which reads this path. Otherwise browsing would
		// start from the empty default.
		IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator+getString(R.string.main_fol)+File.separator+getString(R.string.film_strip_name);
		GetAllDownloadedVideos();					
		// A null gallery list puts the adapter in files mode, where it counts and shows the
		// entries of `list` itself.
		imageAdapter_all=new Image_View_Adapter(this.getActivity(),list,null);
		listview.setAdapter(imageAdapter_all);
		first_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),Film_Strip_Home_Activity.class));	
				getActivity().finish();
			}
		});
		// The link text is hidden as soon as the folder has at least one entry.
		if(!list.isEmpty()){
			first_text.setVisibility(View.GONE);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes `list` directly because in files mode the adapter's count
				// is list.size().
				String path_img=list.get(position);
				File file = new File(path_img);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				startActivity(intent);
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View v, final int pos, long id) {
				// Kept in a field so the nested dialog callbacks below can read which item was
				// pressed. Both delete and share use it.
				deleteposition=pos;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.choose_options);
				builder.setIcon(R.mipmap.ic_launcher);
				ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);
				modeAdapter.add(getString(R.string.delete));
				modeAdapter.add(getString(R.string.share));
				modeAdapter.add(getString(R.string.cancel));

				builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog,final int which) {


						// `which` follows the order the items were added: 0 is delete, 1 is share,
						// 2 is cancel.
						if (which == 0) {
							new AlertDialog.Builder(getActivity())
							.setTitle(R.string.confirm)
							.setMessage(getString(R.string.are_u_sure_clear))
							.setIcon(R.mipmap.ic_launcher)
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}})
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// The path is read before the entry is removed, because
										// the removal shifts later entries down. The list entry is
										// removed whatever delete returns.
										File file=new File(list.get(deleteposition));
										file.delete();
										list.remove(deleteposition);
										// KITKAT is the level right after JELLY_BEAN_MR2, so for
										// any SDK level exactly one of these two broadcasts is
										// sent: a scan of the file from KITKAT on, and a
										// media-mounted broadcast below it.
										if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
											getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
										}
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
											getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
										}
										// Without this the grid would keep its old count and could
										// index past the end of the shortened list.
										imageAdapter_all.notifyDataSetChanged();
									}
								}).create().show();
						}
						if(which==1){
							final Intent share_intent = new Intent(Intent.ACTION_SEND);
							share_intent.setType("image/*");
							File file=new File(list.get(deleteposition));
							// Sends the same version-dependent media broadcast as the delete
							// branch before the file is shared.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
								getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
							}
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
								getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
							}
							share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							startActivity(Intent.createChooser (share_intent, getResources ().getString (R.string.share_images)));

						}
						if(which==2)
							dialog.dismiss();
					}

				});
				builder.show();
				// Returning true consumes the long press, so the item click listener does not also
				// open the image.
				return true;
			}
		});
		return v;
	}
	public void addVideoList(ArrayList<VideoItem> arrList)
	{
		
	}
	// Clears the list in place instead of replacing it, so a reference already held by the adapter
	// stays valid on a refresh.
	public void  GetAllDownloadedVideos() {	
		if(list == null)
			list = new ArrayList<String>();
		else
			list.clear();
		browseToRoot();
	}
	private void browseToRoot()
	{
		// String.valueOf on a File gives its path string, so this only normalizes IMAGE_SAVE_PATH.
		String folderPath=String.valueOf(new File(IMAGE_SAVE_PATH));
		browseTo(new File(folderPath));
	}
	private void browseTo(final File aDirectory) 
	{
		// A missing folder is created. listFiles then returns an empty array and the method
		// returns early with the list empty.
		if (!aDirectory.exists()){				
			aDirectory.mkdirs();
		}
		if (aDirectory.isDirectory())
		{
			currentDirectory = aDirectory;
			final File[] files = aDirectory.listFiles();
			// listFiles returns null on an I/O error, so both null and empty are treated as
			// nothing to show.
			if (files == null || files.length == 0)
			{
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The title is the file name without its last four characters. For a folder "/a/b"
			// (start 5) and a file "/a/b/x.png" (length 10, end 6), the title is "x". A name
			// shorter than four characters gives an empty title.
			int lastPositionStart = currentDirectory.getAbsolutePath().length() + 1;
			int lastPositionEnd = 0;
			// Every entry is added, subfolders included, in the unspecified order listFiles gives.
			for (File file : files) 
			{
				VideoItem videoItem = new VideoItem();
				lastPositionEnd = file.getAbsolutePath().length() - Math.min(4, file.getName().length());
				videoItem.setTitle(file.getAbsolutePath().substring(lastPositionStart, lastPositionEnd));
				list.add(file.getAbsolutePath());
			}
		}
	}

	// Repeats browseTo's loop for a given array and also sets each item's local path. It appends
	// without clearing, and takes the title start from currentDirectory, so the files should
	// belong to the folder last browsed.
	public void fill(File[] files)
	{
		if (files == null || files.length == 0) {
			return;
			
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int lastPositionStart = currentDirectory.getAbsolutePath().length() + 1;
		int lastPositionEnd = 0;
		for (File file : files) 
		{
			VideoItem videoItem = new VideoItem();
			lastPositionEnd = file.getAbsolutePath().length() - Math.min(4, file.getName().length());
			videoItem.setTitle(file.getAbsolutePath().substring(lastPositionStart, lastPositionEnd));	
			videoItem.setLocalPath(file.getAbsolutePath());
			list.add(file.getAbsolutePath());
		}
	}
}
