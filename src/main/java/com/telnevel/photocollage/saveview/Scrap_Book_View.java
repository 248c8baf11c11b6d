/*
 * Lists the scrapbook save folder on external storage in a grid, opening a tapped image in an
 * outside viewer and offering delete, share or cancel on a long press. onCreateView sets the
 * static IMAGE_SAVE_PATH, scans the folder through GetAllDownloadedVideos, browseToRoot and
 * browseTo into list, and only then attaches the adapter. The click handlers, the option dialog
 * and the confirm dialog all work on that one list, with deleteposition carrying the pressed index
 * from the long press to the later dialog callbacks.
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

public class Scrap_Book_View extends Fragment {
	GridView listview;

	private Image_View_Adapter imageAdapter_all;
	private ImageAdapter_Folder imageAdapter;
    private ArrayList<GalleryModel> galleryModels;

	String real_Path;
	String path;
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Set by each long press and read later by the dialog callbacks, which run after the
	 * long-press handler has returned.
	 */
	int deleteposition;
    /**
     * Updated by browseTo; fill takes its path length as the cut point for titles, so it must be
     * the folder that holds the files passed to fill.
     */
    File currentDirectory = new File("/");
    ArrayList<String> pathList = new ArrayList<String>(64);
    /**
     * One value shared by all instances of this class, reassigned in every onCreateView just
     * before the folder scan uses it.
     */
    private static String IMAGE_SAVE_PATH="";
    DownloadedVideoListAdapter imadpter;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.normal_frame, null);
        listview=(GridView)v.findViewById(R.id.grid);
        TextView first_text=(TextView)v.findViewById(R.id.first_text);
        // Path is external storage root, then main_fol, then scrap_name; it must be assigned
        // before GetAllDownloadedVideos runs, since browseToRoot builds its File from this field.
        IMAGE_SAVE_PATH=Environment.getExternalStorageDirectory().toString()+"/"+getString(R.string.main_fol)+"/"+ getString(R.string.scrap_name);
        GetAllDownloadedVideos();
        // Created after the scan, so the grid's first contents are the paths found in the folder.
        imageAdapter_all = new Image_View_Adapter(getActivity(), list,null);

        listview.setAdapter(imageAdapter_all);

        // Tapping the empty-state text starts Film_Strip_Home_Activity and finishes the host
        // activity, which takes this screen off the back stack.
        first_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Film_Strip_Home_Activity.class));
                getActivity().finish();
            }
        });

        // The text stays visible when the folder is empty or was just created; it is decided once,
        // at view creation.
        if(!list.isEmpty()){
            first_text.setVisibility(View.GONE);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path=list.get(position); // path of the tapped image
                File folder = new File(path);
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(folder), "image/*");
                startActivity(intent);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored in a field so the dialog listeners created below can still find the item
                // once this handler has returned.
                deleteposition=position;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(R.string.choose_options);

                builder.setIcon(R.mipmap.ic_launcher);

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        getActivity(),
                        android.R.layout.select_dialog_item);

                // The add order defines which in the listener: 0 for delete, 1 for share, 2 for
                // cancel; reordering these adds changes which action each row runs.
                arrayAdapter.add(getString(R.string.delete));

                arrayAdapter.add(getString(R.string.share));

                arrayAdapter.add(getString(R.string.cancel));

                builder.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete opens a confirmation dialog; nothing is removed unless OK is
                        // pressed.
                        if(which==0){
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.confirm)
                                    .setMessage(getString(R.string.are_u_sure_clear))
                                    .setIcon(R.mipmap.ic_launcher)

                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })

                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The file, its list entry at the same index and the
                                            // grid are updated in that order, keeping list and
                                            // grid positions in step.
                                            File file = new File(list.get(deleteposition));
                                            file.delete();
                                            list.remove(deleteposition);
                                            // let the media store know the file is gone
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
                                            }
                                            // The two version tests do not overlap: above
                                            // JELLY_BEAN_MR2 is API 19 and up, below KITKAT is API
                                            // 18 and down, so each device sends one broadcast.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                                            }
                                            imageAdapter_all.notifyDataSetChanged();
                                        }
                                    }).create().show();
                        }

                        // Share first sends the same media broadcast as delete, then passes the
                        // file URI as EXTRA_STREAM to a chooser.
                        if(which==1){
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            File file = new File(list.get(deleteposition));
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
                            }
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                            startActivity                                                                   (Intent.createChooser(shareIntent, getResources().getString(R.string.share_images)));

                        }

                        if(which==2){
                            dialog.dismiss();

                        }

                    }

                });

                builder.show();

                // True marks the long press as handled, so no item click follows it.
                return true;
            }
        });


        return v;
	}


    public void addVideoList(ArrayList<VideoItem> Array_downloadedVideoItems){

    }

    /**
     * Clears list before the scan, so calling this again does not duplicate paths.
     */
    public void GetAllDownloadedVideos(){
        if(list == null){
            list = new ArrayList<String>();
        }
        else{
            list.clear();
        }

        browseToRoot();

    }

    private void browseToRoot() {
        String imagePath = String.valueOf(new File(IMAGE_SAVE_PATH));
        browseTo( new File(imagePath));
    }

    private void browseTo(final File aDirectory) {
        // Makes the folder on first use; if mkdirs fails, the isDirectory test fails too and
        // nothing is added.
        if (!aDirectory.exists()) aDirectory.mkdirs();
        if (aDirectory.isDirectory()) {
            currentDirectory = aDirectory;
            // Only direct children are listed, and folders among them are added like files;
            // listFiles returns them in no set order.
            File[] fileList = aDirectory.listFiles();
            if(fileList != null && fileList.length > 0){

                try {
                    // Sleeps the calling thread, the one running onCreateView here, for 10 ms.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The folder path's length; the +1 in the substring skips the separator after it.
                int currentPathStringLenght = currentDirectory.getAbsolutePath().length();

                for (File file : fileList) {

                    VideoItem videoItem = new VideoItem();

                    int minusLength = Math.min(4, file.getName().length());
                    // Title is the path after the folder and the separator, minus the last 4
                    // characters, for example "/sdcard/A/S/pic.png" with folder "/sdcard/A/S"
                    // gives "pic". A name shorter than 4 characters gives an empty title.
                    videoItem.setTitle(file.getAbsolutePath().substring(currentPathStringLenght + 1, file.getAbsolutePath().length() - minusLength));

                    // Absolute paths are what the tap, share and delete handlers later turn back
                    // into File objects.
                    list.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Adds the given files to list without clearing it, cutting each title after currentDirectory,
     * so browseTo must already have pointed that field at their parent. For example, with
     * "/sdcard/A/S" (11 characters) and "/sdcard/A/S/y.png", the title is substring(12, 13), "y".
     * A file elsewhere can give a wrong title or throw StringIndexOutOfBoundsException.
     */
    public void fill(File[] files) {
        // Null or empty input adds nothing and skips the pause.
        if(files != null && files.length > 0){

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int currentPathStringLenght = currentDirectory.getAbsolutePath().length();

            for (File file : files) {

                VideoItem videoItem = new VideoItem();

                int minusLength = Math.min(4, file.getName().length());
                videoItem.setTitle(file.getAbsolutePath().substring(currentPathStringLenght + 1, file.getAbsolutePath().length() - minusLength));
                // Here the full path is also stored on the item, which browseTo does not do.
                videoItem.setLocalPath(file.getAbsolutePath());

                list.add(file.getAbsolutePath());
            }

        }
    }


}
