/*
 * Scans one folder under external storage into a list of items with small thumbnails and shows
 * them in a grid whose adapter holds a copy of that list. onCreate runs the scan on the main
 * thread through GetAllDownloadedVideos, browseToRoot and browseTo, then addVideoList builds the
 * adapter and its click and long-press listeners. After a confirmed delete, GetQueueAndLocalVideos
 * repeats the scan on a background thread, and its onPostExecute rebuilds the adapter. The scan
 * methods and the task share the list field and currentDirectory, so a scan must finish before
 * addVideoList copies the list.
 */
package com.vallanex.photocollage.picview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telnevel.photocollage.R;
import com.vallanex.photocollage.Collage_Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists every file in the collage folder under external storage as a grid of items; tapping
 * one opens it with an image viewer and a long press offers to delete it.
 */
public class VideoViewActivity extends Activity {
	GridView listview;
	/**
	 * Filled by browseTo and cleared before each scan; only the adapter's copy is shown, so
	 * changes here appear only after addVideoList runs again.
	 */
	ArrayList<VideoItem> list;
	EditText editText;
	LayoutInflater inflater;
	Button cancel;
	String fileName;	
	VideoItem item;
	DownloadedVideoListAdapter imadpter;

	int deleteposition;
	Context context;
    String text3;
    String text4;
   
    /**
     * Set by browseTo to the scanned folder; its path length fixes where titles start in browseTo
     * and fill, so fill expects files from that same folder.
     */
    File currentDirectory = new File("/");   
    RelativeLayout relativeLayout1, relativeLayout2,relativeLayout3;
    	String path;
    	String real_Path;
    	boolean addedNewVideo = true;
	
	ActionBar bar;
	ActionBar actionBar;
	Dialog dialog;
	Collage_Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_frame);
		
		listview = (GridView) findViewById(R.id.grid);	
		actionBar = getActionBar();
	
		// The scan must fill list before addVideoList copies it, or the grid starts empty.
		GetAllDownloadedVideos();
		addVideoList(list);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reruns the folder scan off the UI thread after a delete, then rebuilds the grid on the UI
	 * thread.
	 */
	public class GetQueueAndLocalVideos extends
			AsyncTask<Void, Void, ArrayList<VideoItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(
				Void... params) {

			// Mutates the activity's list in place; the grid's adapter reads its own copy, so
			// nothing it shows changes before onPostExecute gives it a new one.
			if (list == null) {
				list = new ArrayList<VideoItem>();
			}else
			{
				list.clear();
			}
			
			browseToRoot();
			return list;

		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			super.onPostExecute(result);
			addVideoList(list);
		}

	}
	
	/**
	 * The videoList argument is not used; the adapter gets a copy of the field list, which a
	 * rescan under way leaves as it is, and both listeners read the adapter's items.
	 */
	public void addVideoList(final ArrayList<VideoItem> videoList) {
		imadpter = new DownloadedVideoListAdapter(VideoViewActivity.this,new ArrayList<VideoItem>(list));
		listview.setAdapter(imadpter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			  @Override 
			  public void onItemClick(AdapterView<?> parent,View view, final int position, long id) 
			  {
				// position indexes the adapter's items, which the grid shows
				String path_img =  imadpter.getVideoItem(position).getLocalPath();
					File file = new File(path_img);
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(intent);
			  }
			  }); 
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {     
			  @Override 
			  public boolean onItemLongClick(AdapterView<?> parent,View view, final int position, long id) 
			  {
				String path_img =  imadpter.getVideoItem(position).getLocalPath();
					File file = new File(path_img);
					
					
					 AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this); 
					 builder.setTitle("Choose Options");

					 builder.setIcon(R.mipmap.ic_launcher);
					 ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(VideoViewActivity.this,
							 android.R.layout.select_dialog_item); arrayAdapter.add("Delete");
							 arrayAdapter.add("Cancel"); builder.setAdapter(arrayAdapter, new
							 DialogInterface.OnClickListener() { 	

					 @Override 	public void onClick(DialogInterface dialog, int which) {
									// which is the row index: 0 is Delete and 1 is Cancel, in the
									// order they were added.
									if(which == 0)
										{
										
										 new AlertDialog.Builder(VideoViewActivity.this)
													            .setTitle("Confirm !")
													            .setMessage("Are You Sure Want to Clear All Images")
													            .setIcon(R.mipmap.ic_launcher)
													            .setNegativeButton(R.string.cancel,
													                    new Dialog.OnClickListener() {
													              public void onClick(DialogInterface dialogInterface, int whichButton) {
													          dialogInterface.dismiss();
													              }
													                    })
													            .setPositiveButton("Ok", new Dialog.OnClickListener() {
													            
													            public void onClick(DialogInterface dialogInterface, int whichButton) {
													            	file.delete();
													            	// The rescan started next replaces this adapter with
													            	// one built from what is left in the folder.
													            	imadpter.getVideoList().remove(position);
													                   
													                   (new GetQueueAndLocalVideos()).execute();
													            
													            }
													        }).create().show();
									}
									if(which == 1)
										{
										// dialog is the choice dialog passed in (it hides the field).
										dialog.dismiss();
									} 
								} }); builder.show();	
				  
			  // Returning true consumes the long press, so the item click listener does not also
			  // open the file.
			  return true;
			  } 
			  });
					
		
	}

	/**
	 * Same clear-or-create step as the background task, but here the scan runs on the calling
	 * thread.
	 */
	public void GetAllDownloadedVideos() {
		if (list == null) {
			list = new ArrayList<VideoItem>();
		}else
		{
			list.clear();
		}
        browseToRoot();
	}
	
	private void browseToRoot() {
	    String path = Environment.getExternalStorageDirectory().getPath();
	    // The folder is external storage plus two names taken from string resources, joined with
	    // slashes.
	    real_Path=path+"/"+getString(R.string.main_fol)+"/"+getString(R.string.collage_name);
	    File rootFile = new File(real_Path); 
	    path=rootFile+"";

	  	  browseTo(new File(path));
	}
	
	private void browseTo(File aDirectory) {
	// A missing folder is created, so a first run scans an empty folder and leaves list empty.
	if(!aDirectory.exists()){
		aDirectory.mkdirs();
	}
	    if (aDirectory.isDirectory()){
	    	currentDirectory = aDirectory;
	    	File[] files = aDirectory.listFiles();
		    // listFiles gives null when the path can't be listed; that case and an empty folder
		    // both add nothing.
		    if (files != null && files.length != 0) {
			    try {
			    		Thread.sleep(10);
			    	} catch (InterruptedException e) {
			    		e.printStackTrace();
			    	}
			    
			    // Skips the folder path and its separator; for "/sdcard/PhotoCollage/Collage" (28
			    // chars) titles start at index 29.
			    int position = currentDirectory.getAbsolutePath().length() + 1;

			    for (File file : files) { 
			    	VideoItem videoItem = new VideoItem();
			    	// Title is the file name without its four-character extension
			    	int endIndex = file.getAbsolutePath().length()-Math.min(4, file.getName().length());
			    	// For img1.jpg in that folder, position 29 and endIndex 37 - 4 = 33 give img1;
			    	// a name of four characters or fewer yields an empty title instead of an
			    	// exception.
			    	videoItem.setTitle(file.getAbsolutePath().substring(position, endIndex));
			    	
			    	videoItem.setLocalPath(file.getAbsolutePath());
			    	
			       // Each file is decoded at a requested 70 by 70 while the scan runs, so scan
			       // time grows with the number of files.
			       Bitmap image = BitmapHelper.decodeBitmapFromFile(file.getAbsolutePath(),70, 70);
			    	
			        list.add(new VideoItem(file.getAbsolutePath(), true, image,file.getAbsolutePath().substring(position, endIndex)));
			    }
		    }
	    }
	}
	
	/**
	 * Adds items for the given files without thumbnails; null or empty input returns at once and
	 * leaves list as it was.
	 */
	public void fill(File[] files) {
		    if (files == null || files.length == 0) {
		    	return;
		    }else
		{
		    try {
		    		Thread.sleep(10);
		    	} catch (InterruptedException e) {
		    		e.printStackTrace();
		    	}
		    
		    int position = currentDirectory.getAbsolutePath().length() + 1;

		    for (File file : files) { 
		    	VideoItem videoItem = new VideoItem();
		    	// Title is the file name without its four-character extension
		    	int endIndex = file.getAbsolutePath().length()-Math.min(4, file.getName().length());
		    	videoItem.setTitle(file.getAbsolutePath().substring(position, endIndex));
		    	
		    	videoItem.setLocalPath(file.getAbsolutePath());
		    	
		        list.add(videoItem);
		    }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back starts Collage_Activity and then finishes this activity.
		startActivity(new Intent(this, Collage_Activity.class));
		finish();
	
	}

}
